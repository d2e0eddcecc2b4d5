/*
 * Callback that receives one list of GroupBean results per call.
 */
package com.renroza.contact;

import java.util.List;

interface IGroupInfoCallBack {
    void onGroupInfo(List<GroupBean> result);
}
