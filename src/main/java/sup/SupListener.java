package sup;

/** Told about an own ("sup") full-screen material request; the request holds its answer. */
public interface SupListener {
}
