/*
 * Receives the choice made in an option dialog (TermsCallbackDispatcher mode 3 hands it over
 * before dismissing the dialog).
 */
package option;

import model.DialogOption;

public interface OptionSelector {
    void onOptionSelected(DialogOption option);
}
