/*
 * Carries a message between components: a sender tag, a message string, and optional data, index,
 * value, title, sequence number and value objects. Each constructor sets only some of these. The
 * rest keep their defaults: empty strings, zero, or freshly built value objects.
 */
package kr.talmelia.lib;

import kr.talmelia.app.vo.bb_BandPostListVO;
import kr.talmelia.app.vo.bb_DialogDealBookVO;
import kr.talmelia.app.vo.bb_ResultVO;

public class MessageEvent {
    public String message = "";
    public String calledby = "";
    public String data = "";
    public long value = 0;
    public int index = 0;
    public String title = "";
    public bb_ResultVO ResultVO = new bb_ResultVO();
    /**
     * This is the only object field with no initializer, so it stays null unless it is assigned
     * directly.
     */
    public bb_DialogDealBookVO DialogDealBookVO;
    public bb_BandPostListVO BandPostListVO = new bb_BandPostListVO();

    public long Seqno = 0;


    public MessageEvent(){

    }

    public MessageEvent(String _calledby, String _message){
        calledby = _calledby;
        message = _message;
    }
    public MessageEvent(String _calledby, String _message, int _index){
        calledby = _calledby;
        message = _message;
        index = _index;
    }
    public MessageEvent(String _calledby, String _message, String _data){
        calledby = _calledby;
        message = _message;
        data = _data;
    }

    /**
     * Replaces the default BandPostListVO with the given reference, so passing null leaves the
     * field null.
     */
    public MessageEvent(String _calledby, String _message, bb_BandPostListVO _BandPostListVO){
        calledby = _calledby;
        message = _message;
        BandPostListVO = _BandPostListVO;
    }
}
