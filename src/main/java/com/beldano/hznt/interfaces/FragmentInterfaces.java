package com.beldano.hznt.interfaces;

/**
 * 调用fragment
 *
 */

public interface FragmentInterfaces {
    /**
     * Callers invoke A or B; what each runs is up to the fragment that implements it.
     */
    void invokingA();

    void invokingB();
}
