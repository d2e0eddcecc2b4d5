/*
 * Serializable pair of a diamond_userid and a username, both set in the constructor and changeable
 * through setters.
 */
package com.beldano.hznt.ui.rong;

import java.io.Serializable;

public class DiamondMsgJson implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 2861480288723693887L;
    private String diamond_userid;
    private String username;

    public DiamondMsgJson(String diamond_userid, String username) {
        this.diamond_userid = diamond_userid;
        this.username = username;
    }

    public String getDiamond_userid() {
        return diamond_userid;
    }

    public void setDiamond_userid(String diamond_userid) {
        this.diamond_userid = diamond_userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
