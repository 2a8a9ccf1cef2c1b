// Stand-in for Play Games' AnnotatedData: a loaded value, or null.
package c.b.b.a.h;

public class b_2<T> {
    private final T data;

    public b_2(T data) {
        this.data = data;
    }

    public T a() {
        return data;
    }
}
