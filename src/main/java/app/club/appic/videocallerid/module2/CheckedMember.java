/*
 * Pairs a CallGroup with a checked flag; both are set once in the constructor and only read
 * afterwards.
 */
package app.club.appic.videocallerid.module2;

import app.club.appic.videocallerid.module5.CallGroup;

public class CheckedMember {

    private boolean bCheck;

    private CallGroup obj;

    public CheckedMember(boolean bCheck, CallGroup obj) {
        this.bCheck = bCheck;
        this.obj = obj;
    }

    public boolean isbCheck() {
        return bCheck;
    }


    public CallGroup getObj() {
        return obj;
    }

}
