// Stand-in for the Facebook SDK's Sharer, with its share Result.
package com.facebook.share;

public interface Sharer
{
    class Result
    {
    }
}
