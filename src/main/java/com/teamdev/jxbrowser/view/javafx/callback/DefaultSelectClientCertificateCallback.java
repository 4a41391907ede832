package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SelectClientCertificateCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.SelectDialog;

import java.util.List;

/**
 * A default implementation of the {@link SelectClientCertificateCallback}. Lists the
 * certificates that the server may take in a dialog modal to the view's window. "Select" gives
 * the selected one; "Cancel", closing the dialog or selecting none cancels.
 */
public final class DefaultSelectClientCertificateCallback extends DefaultCallback
        implements SelectClientCertificateCallback {

    /**
     * Creates new instance of this callback.
     *
     * @param parent the parent widget
     */
    public DefaultSelectClientCertificateCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        // The dialog's item i stands for certificate i. The copy fixes that list, so the selected
        // index is always read from the same certificates the items were built from.
        List<Certificate> certificates = List.copyOf(params.certificates());
        // Each item reads "subject (issuer)" so that certificates with the same subject can be
        // told apart.
        List<String> items = certificates.stream()
                .map(certificate -> certificate.subject() + " (" + certificate.issuer() + ")")
                .toList();
        openDialog(owner ->
                SelectDialog.newBuilder(owner, "Select a certificate to authenticate yourself to "
                                + params.host() + ".")
                        .title("Select a Certificate")
                        .addAllItems(items)
                        .addAction("Select", dialog -> {
                            int index = dialog.selectedIndex();
                            // A negative index means no item is selected, which cancels just as
                            // "Cancel" does.
                            if (index < 0) {
                                tell.cancel();
                            } else {
                                tell.select(certificates.get(index));
                            }
                        })
                        .addAction("Cancel", dialog -> tell.cancel())
                        .onClose(tell::cancel)
                        .build(), tell::cancel);
    }
}
