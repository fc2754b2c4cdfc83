// Stand-in for the Bolts Continuation bundled with the Parse SDK.
package com.parse.boltsinternal;

public interface Continuation<TTaskResult, TContinuationResult>
{
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
