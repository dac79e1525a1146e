/*
 * Pairs a string key with an ApiHandler and keeps one static map shared by the whole process from
 * key to entry. register stores an entry under its key and replaces any earlier one, and lookup
 * returns the entry or null.
 */
package com.zenvono.analyze.registry;

import java.util.HashMap;
import java.util.Map;

public class CacheEntry
{
    private static Map<String,CacheEntry> registry =new HashMap<>();

    private ApiHandler owner=null;
    private String      key;

    public CacheEntry(String key,ApiHandler owner)
    {
        this.key=key;
        this.owner=owner;
    }

    public ApiHandler getOwner(){return this.owner;}

    public String getKey(){return this.key;}

    public static synchronized void register(CacheEntry data)
    {
        registry.put(data.getKey(),data);
    }

    public static synchronized CacheEntry lookup(String key)
    {
        return registry.get(key);
    }
}
