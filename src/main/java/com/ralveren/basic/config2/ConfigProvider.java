package com.ralveren.basic.config2;

import com.icu.uac.StringDecoder;
import com.ralveren.basic.listener.OnDataListener;

/**
 * RemoteConfig 接口，定义远程配置的基本能力。
 */
public interface ConfigProvider {
    /**
     * 预设的键数组，哪些 key 是需要从远程获取配置数据的。
     */
    String[] keys = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
    };

    /**
     * 根据传入的键获取对应的值，本地没有保存时从远程配置中获取。
     * @param key 远程配置键
     * @return 返回该键对应的配置值
     */
    String getValue(String key);

    /**
     * 通过设置监听器来处理远程配置获取完成后的回调。
     * @param listener 监听器，用于处理远程配置数据的回调
     */
    void setListener(OnDataListener listener);

    /**
     * 从远程服务器获取最新的配置数据。
     */
    void fetch();
}
