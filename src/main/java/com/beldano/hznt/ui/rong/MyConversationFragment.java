/*
 * BaseFragment subclass with no members of its own; all behavior is inherited.
 */
package com.beldano.hznt.ui.rong;

import com.beldano.hznt.ui.fragment.BaseFragment;

public class MyConversationFragment extends BaseFragment {

}
