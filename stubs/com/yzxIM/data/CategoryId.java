// Stand-in for the yzx IM SDK (not served): the kinds of conversation.
package com.yzxIM.data;

public enum CategoryId {
    PERSONAL, GROUP, DISCUSSION
}
