/*
 * Base contract shared by the view interfaces: show or hide a loading state and display a message
 * string.
 */
package com.miteria.easymoto.views.interfaces;

public interface IView {
    void showLoading();
    void hideLoading();
    void showMessage(String message);
}
