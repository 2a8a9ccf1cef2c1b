// Stand-in for Play Services' OnCompleteListener.
package c.b.b.a.m;

public interface c_2<T> {
    void a(h<T> task);
}
