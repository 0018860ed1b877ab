package app.ad.trace;

/** Reads one network's ad object's trace string, or null when it can't be read. */
public interface AdTraceExtractor<T> {
    String gather(T ad);
}
