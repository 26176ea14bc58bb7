/*
 * One choice offered in an option dialog, as passed to an OptionSelector.
 */
package app.model;

public interface DialogOption {
}
