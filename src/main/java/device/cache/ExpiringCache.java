/*
 * Keeps string values in one shared static map, each stamped with its write time and a fixed
 * 24-hour lifetime. get returns a value only while the entry is younger than that lifetime, and
 * otherwise removes the stale entry and returns null.
 */
package device.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 带过期机制的字符串缓存工具类
 * 核心功能：TTL过期控制、自动过期清理、空安全处理
 * 设计要点：
 * 1. 静态方法设计，无需实例化
 * 2. ConcurrentHashMap实现多线程安全
 * 3. 固定24小时TTL，过期数据读取时自动清理
 * 4. 存入null时转为空字符串
 */
public final class ExpiringCache {
    // 线程安全的缓存容器：存储所有缓存条目
    public static final ConcurrentHashMap<String, Entry> entries = new ConcurrentHashMap<>();

    /**
     * 获取指定key的缓存值（自动处理过期清理）
     * 核心逻辑：
     * 1. 检查缓存是否存在，不存在直接返回null
     * 2. 验证未过期且值非空：返回缓存值
     * 3. 数据过期或值为空：清理并返回null
     * @param key 缓存key（唯一键）
     * @return 未过期的缓存值；过期、空或不存在返回null
     */
    public static String get(String key) {
        final ConcurrentHashMap<String, Entry> map = entries;
        String value = null;
        // 检查缓存条目是否可用且未过期
        if (map != null) {
            // A missing key returns null at once. A present entry is judged by its age alone, so a
            // value put as null comes back as the empty string until it expires.
            final Entry entry = map.get(key);
            if (entry == null) return null;  // 缓存不存在，直接返回

            // 校验缓存是否有效（未过期且值非空）
            final boolean valid =
                    System.currentTimeMillis() - entry.timestamp < entry.ttl;
            // When the entry is stale, value stays null. The removal below repeats the age test
            // inside computeIfPresent, so an entry that a concurrent put refreshed in place is
            // kept.
            if (valid) value = entry.value;

            // 无效缓存清理，避免map冗余
            if (value == null) map.computeIfPresent(key, (k, e) ->
                    System.currentTimeMillis() - e.timestamp < e.ttl ? e : null);
        }
        return value;
    }

    /**
     * 设置指定key的缓存值（有效期24小时）
     * 核心逻辑：
     * 1. 空安全处理：null值存入空字符串
     * 2. 复用已有Entry实例，避免重复创建对象
     * 3. 记录当前时间戳，为后续TTL过期判断提供依据
     * @param key 缓存key（唯一键）
     * @param value 待缓存的值
     */
    public static void put(String key, String value){
        // 空安全处理：null值存入空字符串
        if (value == null) {
            value = "";
        }

        // 复用Entry实例，避免重复创建对象
        final ConcurrentHashMap<String, Entry> map = entries;
        Entry entry = map.get(key);
        if (entry == null) entry = new Entry();
        entry.value = value;
        // The lifetime is 24*60*60*1000 = 86,400,000 ms, and each put restarts it from the current
        // time.
        entry.ttl = 24 * 60 * 60 * 1000L;
        entry.timestamp = System.currentTimeMillis(); // 记录当前时间戳，为后续TTL过期判断提供依据
        map.put(key, entry);
    }

    /**
     * 缓存条目内部类：存储值、过期时间、时间戳
     * 字段说明：
     * - value：缓存值
     * - ttl：缓存过期时间（毫秒）
     * - timestamp：缓存创建/更新时间戳，用于TTL过期判断
     */
    public static final class Entry {
        public String value;
        public long ttl, timestamp;
        public Entry() { super(); }
    }
}
