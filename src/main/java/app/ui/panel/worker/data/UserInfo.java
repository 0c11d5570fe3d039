/*
 * Mutable holder for an account's name and token, with a toString that joins both fields between
 * decoded label text.
 */
package app.ui.panel.worker.data;

import app.common.crypto.strings.decode.StringDecoder3;
import app.crypto.StringDecryptor;

/**
 * @Description: 账号信息
 */
public class UserInfo {
    public String name;
    public String token;

    @Override
    public String toString() {
        // Each label is decoded from a byte array with its own key; name and token follow their
        // labels, each closed by a single quote, and a brace ends the text.
        return StringDecoder3.decryptString(
                                new byte[]{}, 247) + name + '\'' +
                StringDecryptor.decryptString(
                                new byte[]{}, 19) + token + '\'' +
                '}';
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setName(String name) {
        this.name = name;
    }
}
