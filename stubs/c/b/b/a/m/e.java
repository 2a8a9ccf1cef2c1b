// Stand-in for Play Services' OnSuccessListener.
package c.b.b.a.m;

public interface e<T> {
    void a(T result);
}
