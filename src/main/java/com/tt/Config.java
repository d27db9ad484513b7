/*
 * Exposes two shared string constants, a game id and a key.
 */
package com.tt;

public class Config {

    public static final String gameId	= "YOUR_GAME_ID";
    public static final String KEY_STRING	= "test";
}
