package com.seldatix.jiana.util;

/**
 * 크기별 boolean 배열을 한 번만 할당해 두고 재사용하는 풀이다.
 * maxSize 이상의 크기를 요청하면 매번 새 배열을 할당한다.
 */
public class BooleanPool 
{
    private static final int defaultMaxSize = 1;
    private int maxSize = defaultMaxSize;
    
    private boolean[][] booleanPool = null;
    
    public BooleanPool()
    {
        this.assign(this.maxSize);
    }

    public BooleanPool(int maxSize)
    {
        if (maxSize > defaultMaxSize)
            this.maxSize = maxSize;

        this.assign(this.maxSize);
    }
    
    private void assign(int maxSize)
    {
        booleanPool = new boolean[maxSize][];
    }

    public boolean[] get(int capacity)
    {
        if (maxSize <= capacity)
        {
            return new boolean[capacity];
        }

        if (booleanPool[capacity] == null)
            booleanPool[capacity] = new boolean[capacity];

        return booleanPool[capacity];
    }
}
