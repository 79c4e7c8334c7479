/*
 * Parses YouTube Data API JSON responses into model objects. Each entry point reads the "items"
 * array and walks fixed key paths. checkTagFromObject turns absent or null keys into null results
 * or skipped items, while malformed JSON or a missing "items" array throws. Videos are built in
 * two passes: getVideosFromAPIResponse sets id, title, description and thumbnail, then
 * getFullVideoInformation adds duration and view count from a second response and drops
 * region-restricted videos. Playlists are filtered against a comma-separated id list from the
 * stored custom settings.
 */
package com.norrinex.vtexmobilelayout.network.youtube;

import android.app.Activity;

import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtexmobilelayout.models.YouTubePlayListModel;
import com.norrinex.vtexmobilelayout.models.YouTubeVideoModel;
import com.norrinex.vtexmobilelayout.utils.HelperText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class YouTubeMapper {

    /**
     * True only when the key exists and its value's string form is not "null", so JSON null
     * (JSONObject.NULL) and the literal string "null" both count as absent.
     */
    private static boolean checkTagFromObject(JSONObject objectChecked,String tag) throws Exception {
        return objectChecked.has(tag) && objectChecked.get(tag) != null && !objectChecked.get(tag).toString().equals("null");
    }

    /**
     * Follows items[0].contentDetails.relatedPlaylists.uploads and returns that string; an empty
     * items array or any missing or null step gives null, while a missing items key throws.
     */
    public static String getChannelIdFromResponse(String APIResponse) throws Exception {
        JSONObject mainObject   = new JSONObject(APIResponse);
        JSONArray itemsArray = mainObject.getJSONArray("items");
        if(itemsArray.length() == 0)return null;
        JSONObject channelObject = itemsArray.getJSONObject(0); // only the first item is used
        if(!checkTagFromObject(channelObject,"contentDetails"))return null;
        JSONObject contentDetailsObject = channelObject.getJSONObject("contentDetails");
        if(!checkTagFromObject(contentDetailsObject,"relatedPlaylists"))return null;
        JSONObject relatedObject = contentDetailsObject.getJSONObject("relatedPlaylists");
        if(!checkTagFromObject(relatedObject,"uploads"))return null;
        return relatedObject.getString("uploads");
    }

    public static String getUserIdFromResponse(String APIResponse) throws Exception {
        JSONObject mainObject   = new JSONObject(APIResponse);
        JSONArray itemsArray = mainObject.getJSONArray("items");
        if(itemsArray.length() == 0)return null;
        JSONObject channelObject = itemsArray.getJSONObject(0); // only the first item is used
        if(!checkTagFromObject(channelObject,"id"))return null;
        return channelObject.getString("id");
    }

    /**
     * Keeps only items that parse to a model with a thumbnail, so an item whose thumbnails lack a
     * usable url is silently dropped and the result can be shorter than items; order follows the
     * response.
     */
    public ArrayList<YouTubeVideoModel> getVideosFromAPI(String APIResponse) throws Exception {
        JSONObject mainObject   = new JSONObject(APIResponse);
        JSONArray itemsArray = mainObject.getJSONArray("items");
        ArrayList<YouTubeVideoModel> videos = new ArrayList<YouTubeVideoModel>();
        for(int currentPos = 0 ; currentPos < itemsArray.length(); currentPos++){
            YouTubeVideoModel currentVideo = getVideoModelFromJSONObject(itemsArray.getJSONObject(currentPos));
            if(currentVideo != null) {
                if (currentVideo.getThumb() != null) { // if does not have thumbnail, it is not considered for the final result
                    videos.add(currentVideo);
                }
            }
        }
        return videos;
    }

    public static ArrayList<YouTubeVideoModel> getVideosFromAPIResponse(String APIResponse) throws Exception {
        YouTubeMapper youTubeMapper = new YouTubeMapper();
        return youTubeMapper.getVideosFromAPI(APIResponse);
    }

    /**
     * Returns null when snippet or a videoId is missing; title and description may be null on the
     * returned model.
     */
    private YouTubeVideoModel getVideoModelFromJSONObject(JSONObject videoObject) throws Exception {
        if(!checkTagFromObject(videoObject,"snippet"))return null;

        JSONObject snippetObject   = videoObject.getJSONObject("snippet");
        JSONObject videoIdObject = null;
        YouTubeVideoModel videoModel = new YouTubeVideoModel();

        // snippet.resourceId is tried first, then a top-level id, which must then be a JSON object
        // since getJSONObject throws on a plain string id.
        if(checkTagFromObject(snippetObject,"resourceId"))videoIdObject = snippetObject.getJSONObject("resourceId");
        else if(checkTagFromObject(videoObject,"id"))videoIdObject = videoObject.getJSONObject("id");
        else return null;


        if(!checkTagFromObject(videoIdObject,"videoId"))return null;

        videoModel.setVideoID(videoIdObject.getString("videoId"));
        videoModel.setName(checkTagFromObject(snippetObject,"title") ? snippetObject.getString("title") : null);
        videoModel.setDescription(checkTagFromObject(snippetObject,"description") ? snippetObject.getString("description") : null);

        if(checkTagFromObject(snippetObject,"thumbnails")) {
            JSONObject thumbObject = snippetObject.getJSONObject("thumbnails");
            // With no "standard" size, the last name from names() that has a url wins; if names()
            // returns default, medium, high and high has a url, high is used. A non-object value
            // throws.
            if(!checkTagFromObject(thumbObject,"standard")) {
                for ( int i = thumbObject.names().length() - 1; i >= 0; i--) {
                    JSONObject currentThumb = thumbObject.getJSONObject(thumbObject.names().getString(i));
                    if ( checkTagFromObject(currentThumb,"url")) {
                        videoModel.setThumb(currentThumb.getString("url"));
                        break;
                    }
                }
            }else {
                thumbObject = thumbObject.getJSONObject("standard");
                // If standard exists but has no url, the thumbnail stays null and getVideosFromAPI
                // discards the video; other sizes are not tried.
                videoModel.setThumb(checkTagFromObject(thumbObject,"url") ? thumbObject.getString("url") : null);
            }
        }
        return videoModel;
    }

    /**
     * Mutates and returns the given list: for each response item whose id matches a video, sets
     * duration and view count, or removes the video when contentDetails has regionRestriction.
     * Videos with no matching item keep their existing values.
     */
    public static ArrayList<YouTubeVideoModel> getFullVideoInformation(ArrayList<YouTubeVideoModel> partialItems, String loadMoreResponseResponse) throws Exception {
        JSONObject mainObject   = new JSONObject(loadMoreResponseResponse);
        JSONArray itemsArray = mainObject.getJSONArray("items");

        for (int i = 0; i < itemsArray.length(); i++) {
            JSONObject currentObject = itemsArray.getJSONObject(i);

            if(checkTagFromObject(currentObject,"id")){

                YouTubeVideoModel modelToRemove = null;

                // The break below stops at the first matching video, so only that one is removed
                // and its statistics are not read.
                for (YouTubeVideoModel currentVideo:partialItems) {
                    if(currentObject.getString("id").equals(currentVideo.getVideoID())){

                        if(checkTagFromObject(currentObject,"contentDetails")){
                            JSONObject contentObject = currentObject.getJSONObject("contentDetails");
                            if(checkTagFromObject(contentObject, "regionRestriction")) {
                                modelToRemove = currentVideo;
                                break;
                            }
                            currentVideo.setDuration(checkTagFromObject(contentObject,"duration")?HelperText.convertTimeDuration(contentObject.getString("duration")):null);
                        }

                        if(checkTagFromObject(currentObject,"statistics")){
                            JSONObject statisticsObject = currentObject.getJSONObject("statistics");
                            currentVideo.setViewCount(checkTagFromObject(statisticsObject,"viewCount")?statisticsObject.getString("viewCount"):null);
                        }
                    }
                }

                // Removal waits until the loop over partialItems ends, because removing inside the
                // for-each would throw ConcurrentModificationException.
                if(modelToRemove != null) partialItems.remove(modelToRemove);
            }
        }

        return partialItems;
    }


    public static ArrayList<YouTubePlayListModel> getPlayListFromAPIResponse( Activity activity, String APIResponse) throws Exception {
        JSONObject mainObject   = new JSONObject(APIResponse);
        JSONArray itemsArray = mainObject.getJSONArray("items");
        ArrayList<YouTubePlayListModel> playList = new ArrayList<YouTubePlayListModel>();
        for(int currentPos = 0 ; currentPos < itemsArray.length(); currentPos++){
            YouTubePlayListModel playListModel = getPlayListFromObject(itemsArray.getJSONObject(currentPos));
            if(playListModel != null){

                // The setting is read again for each parsed playlist; null means nothing is
                // filtered.
                String removePlayListIds = VtexStorage.getCustomSettingsInformation(activity, "ikesakiRemoveYoutubePlayList");

                boolean shouldBeRemoved = false;

                if(removePlayListIds != null){
                    // Matching is exact after splitting on commas, with no trimming: the setting
                    // "PL1,PL2" hides a playlist with id PL2, but "PL1, PL2" does not, since the
                    // second entry is " PL2".
                    String[] splitRemoved = removePlayListIds.split(",");

                    for (String removedPlayListId:splitRemoved) {
                        if(removedPlayListId.equals(playListModel.getId())){
                            shouldBeRemoved = true;
                            break;
                        }
                    }
                }

                if(!shouldBeRemoved)
                    playList.add(playListModel);
            }
        }

        return playList;
    }

    /**
     * Returns null unless snippet, id and snippet.title are all present; the model takes title
     * first, then id.
     */
    private static YouTubePlayListModel getPlayListFromObject(JSONObject playListObject) throws Exception {
        if(!checkTagFromObject(playListObject,"snippet"))return null;
        JSONObject snippetPlayListObject = playListObject.getJSONObject("snippet");

        return checkTagFromObject(playListObject,"id") && checkTagFromObject(snippetPlayListObject,"title") ? new YouTubePlayListModel( snippetPlayListObject.getString("title"), playListObject.getString("id") ) :null;
    }
}
