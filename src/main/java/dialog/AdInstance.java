package dialog;

/** A loaded own ("sup") ad that its screen reports to, registered by request id in AdInfoParser.adInstances. */
public interface AdInstance {
}
