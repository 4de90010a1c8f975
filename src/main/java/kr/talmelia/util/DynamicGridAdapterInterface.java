/*
 * Adapter contract for a grid whose items can be reordered by position.
 */
package kr.talmelia.util;

public interface DynamicGridAdapterInterface {

    public boolean canReorder(int position);

    public int getColumnCount();

    public void reorderItems(int originalPosition, int newPosition);
}
