/*
 * Runs work on the Android main thread: a call made on the main thread runs the Runnable inline,
 * and any other thread posts it to a Handler bound to the main looper. A non-empty tag selects a
 * Handler created once for that tag and kept in a map guarded by the holder's class lock, while a
 * null or empty tag uses one shared Handler, so every path ends on the same looper.
 */
package com.velnedor.meetchat.dating.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ThreadUtils {
    public static void runOnMainThread(Runnable runnable){
        runOnMainThread(runnable,null);
    }

    /**
     * On the main thread the tag is ignored and the runnable finishes before this method returns.
     */
    public static void runOnMainThread(Runnable runnable,String tag){
        if(isMainThread()){
            runnable.run();
        }else{
            postToHandler(runnable,tag);
        }
    }

    public static void postToHandler(Runnable runnable,String tag){
        MainHandlerHolder.getHandler(tag).post(runnable);
    }

    public static boolean isMainThread(){
        return Looper.getMainLooper() == Looper.myLooper();
    }


    //Holder:这是一个一个主处理handler容器，同一标识的runnable都会通过一个handler创建，做到runable的分组管理
    private static class MainHandlerHolder{
        private static Handler mainHandler = new Handler(Looper.getMainLooper());
        private static Map<String,Handler> handlersByTag = new HashMap<>();

        private static  Handler getHandler(String tag){
            return getOrCreateHandler(tag,true);
        }


        private static Handler getOrCreateHandler(String tag, boolean create){
            if(TextUtils.isEmpty(tag)){
                return mainHandler;
            }else{

                // Lookup and insert happen under one lock, so two threads posting with a new tag
                // get the same Handler; entries are never removed from the map.
                synchronized (MainHandlerHolder.class){
                    Handler handler = handlersByTag.get(tag);
                    if(handler==null && create){
                        handler = new Handler(Looper.getMainLooper());
                        handlersByTag.put(tag,handler);
                    }
                    return  handler;
                }

            }
        }
    }
    private static final Set<String> tags = new HashSet<>();



}
