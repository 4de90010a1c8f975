/*
 * Groups an order's three status strings.
 */
package kr.talmelia.app.vo;

public class bb_OrderStatusVO {
    public String status = ""; // 주문상태
    public String delivery = ""; // 배송상태
    public String packing = ""; // 제작상태

    public bb_OrderStatusVO() {
        this.status = "";
        this.delivery = "";
        this.packing = "";
    }

    /**
     * Arguments come as status, packing, delivery, not in field declaration order, so callers must
     * pass packing second.
     */
    public bb_OrderStatusVO(String status, String packing, String delivery) {
        this.status = status;
        this.packing = packing;
        this.delivery = delivery;
    }
}
