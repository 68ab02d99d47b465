package group.pals.android.lib.ui.lockpattern.common;

/**
 * A runtime exception.
 */
public final class PatternRuntimeException extends RuntimeException {

}
