// Stand-in for the Facebook SDK's FacebookCallback (minified k0.p_2).
package k0;

public interface p_2<RESULT>
{
    void onSuccess(RESULT result);

    void onCancel();

    void onError(s_2 error);
}
