package com.bridatix.MPSC.Library.interfaces;

/**
 * Interface listing the methods that set up the UI, listeners and data
 *
 */
public interface BaseInterface {

    /**
     * Implementers set up their views here. The interface itself does not enforce any order among
     * these three methods.
     */
    void initUI();

    void initListeners();

    void initData();
}
