/*
 * A LinkedHashMap kept in access order that drops its least recently used entry once its size
 * passes the capacity given to the constructor.
 */
package cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cache dos itens usados por último; passada a capacidade, o menos usado sai
 */
public class RecentItemCache extends LinkedHashMap<Object, Object>
{
    private final int vplcCapacidade;

    public RecentItemCache(final int poCapacidade)
    {
        // The true flag orders entries by access, so a get moves that key to the end and the
        // eldest entry is the least recently used.
        super(poCapacidade, 0.75f, true);
        vplcCapacidade = poCapacidade;
    }

    @Override
    protected final boolean removeEldestEntry(final Map.Entry<Object, Object> poEldest)
    {
        // Checked after each put: with capacity 2, a third key makes size 3 and evicts the eldest.
        return size() > vplcCapacidade;
    }
}
