// Stand-in for the Facebook SDK's share result (minified P0.a_2).
package P0;

public class a_2
{
}
