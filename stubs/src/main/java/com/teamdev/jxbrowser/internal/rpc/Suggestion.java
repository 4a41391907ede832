// Stand-in for the browser core (JxBrowser engine): an autofill suggestion.
package com.teamdev.jxbrowser.internal.rpc;

public final class Suggestion {
    private final String value;
    private final String hiddenPassword;
    private final String addressOrFullname;
    private final String creditCardInfo;

    private Suggestion(Builder b) {
        value = b.value;
        hiddenPassword = b.hiddenPassword;
        addressOrFullname = b.addressOrFullname;
        creditCardInfo = b.creditCardInfo;
    }

    public String getValue() { return value; }
    public String getHiddenPassword() { return hiddenPassword; }
    public String getAddressOrFullname() { return addressOrFullname; }
    public String getCreditCardInfo() { return creditCardInfo; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private String value = "";
        private String hiddenPassword = "";
        private String addressOrFullname = "";
        private String creditCardInfo = "";

        /**
         * These setters keep a null as given, so a getter can then return null; builders generated
         * by protocol buffers throw NullPointerException on a null string instead.
         */
        public Builder setValue(String value) { this.value = value; return this; }
        public Builder setHiddenPassword(String value) { hiddenPassword = value; return this; }
        public Builder setAddressOrFullname(String value) { addressOrFullname = value; return this; }
        public Builder setCreditCardInfo(String value) { creditCardInfo = value; return this; }

        public Suggestion build() { return new Suggestion(this); }
    }
}
