/*
 * Wraps a String-to-String Map in a Serializable holder; the constructor and setStringMap store
 * the given reference without copying it.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable{

    /**
     * Serialization succeeds only if the Map implementation stored here is itself serializable.
     */
    public Map<String, String> map;

    public SerializableMap(Map<String, String> map){
        this.map = map;
    }

    public SerializableMap(){
    }

    public Map<String, String> getStringMap() {
        return map;
    }

    public void setStringMap(Map<String, String> map) {
        this.map = map;
    }
}
