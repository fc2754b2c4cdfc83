// Stand-in for Play In-App Review's ReviewInfo (minified V1.b_2).
package V1;

public class b_2
{
}
