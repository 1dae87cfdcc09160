/*
 * Callback that hands implementers a new list of upcoming RadioUpcomingModel entries.
 */
package com.garvelio.radio.interfaces;

import com.garvelio.radio.model.RadioUpcomingModel;

import java.util.List;

public interface UpdatePlayListListener {
    void updatePlayList(List<RadioUpcomingModel> upcomingModelsPlayList);
}
