package com.ralveren.basic.listener;

/**
 * 远程配置数据回调
 */
public interface OnDataListener {
    /**
     * @param key   远程配置键
     * @param value 该键对应的配置值
     */
    void onConfig(String key, String value);
}
