/*
 * Holds the linked list that LursAsyncTask uses as its queue, plus an ArrayList created empty
 * alongside it.
 */
package com.beldano.myutil.system.asynctask;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LursAsyncTaskData<T>{
    public LinkedList<T> tLinkedList;
    public List<T> tList;

    public LursAsyncTaskData(){
        tLinkedList = new LinkedList<>();
        tList = new ArrayList<>();
    }
}
