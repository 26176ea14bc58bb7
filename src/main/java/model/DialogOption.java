/*
 * One choice offered in an option dialog, as passed to an OptionSelector.
 */
package model;

public interface DialogOption {
}
