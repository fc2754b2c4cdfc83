// Stand-in for Google Play services' OnCompleteListener (minified Q1.e_2).
package Q1;

public interface e_2<TResult>
{
    void a(j_2<TResult> task);
}
