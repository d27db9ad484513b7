/*
 * Stand-in for the SDK maker's server, answered in process: guest sign-in (a new uid and session
 * per sign-in), sign-out, billing that always answers unpaid (only test code sets paid), and the
 * active-event report. Each request is logged.
 */
package com.rennonix.gamesdk.server;

import android.util.Log;

import com.google.gson.Gson;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class GameServer {
    private static final String TAG = "GameServer";
    private static final AtomicLong lastUid = new AtomicLong(100000);
    private static boolean paid;

    public static class Account {
        public final long uid;
        public final String session;

        Account(long uid, String session) {
            this.uid = uid;
            this.session = session;
        }
    }

    public static Account signIn(int gameId, String type) {
        Account account = new Account(lastUid.incrementAndGet(), UUID.randomUUID().toString());
        Log.i(TAG, "guest sign-in (" + type + ") game " + gameId + ": uid " + account.uid);
        return account;
    }

    public static void signOut(long uid) {
        Log.i(TAG, "sign-out uid " + uid);
    }

    public static boolean pay(long uid, Object order) {
        Log.i(TAG, "pay uid " + uid + " " + new Gson().toJson(order) + ": " + (paid ? "paid" : "unpaid"));
        return paid;
    }

    public static void reportActive(int gameId, long uid) {
        Log.i(TAG, "active game " + gameId + " uid " + uid);
    }
}
