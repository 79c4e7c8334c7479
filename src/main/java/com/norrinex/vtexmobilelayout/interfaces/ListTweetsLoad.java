/*
 * Reports a loaded list of TweetsModel items, or an error message on failure.
 */
package com.norrinex.vtexmobilelayout.interfaces;

import com.norrinex.vtexmobilelayout.models.TweetsModel;

import java.util.ArrayList;

public interface ListTweetsLoad {
    public void onlistLoad(ArrayList<TweetsModel> tweets);

    public void onError(String error);
}
