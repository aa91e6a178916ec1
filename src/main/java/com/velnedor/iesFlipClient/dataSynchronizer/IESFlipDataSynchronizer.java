/*
 * Loads flip-class outline data and creates or edits forum subjects over IESHTTPClient, then turns
 * the JSON replies into Outline, LearnResource and LearnTarget objects that can be cached through
 * OutlineDAO. Each load or forum call starts its own thread, builds a key=value query string, and
 * sends the reply plus a result message to the main-thread handler. The handler side then calls
 * parseOutlineList or parseOutlineDetail, which read resultJSONObject and record their outcome in
 * the messageID field. All parse methods share the scratch JSON fields and the current* fields, so
 * only one of them may run at a time, on the handler's thread. updateOutlineData writes the parsed
 * outline list to the cache after createCacheDAO has succeeded.
 */
package com.velnedor.iesFlipClient.dataSynchronizer;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.velnedor.commonInterface.JSONInterface;
import com.velnedor.iesClient.interfaceDef.IESClientInterface;
import com.velnedor.iesFlipClient.dbCache.OutlineDAO;
import com.velnedor.iesFlipClient.metadata.CMSInfo;
import com.velnedor.iesFlipClient.metadata.Exercise;
import com.velnedor.iesFlipClient.metadata.LearnResource;
import com.velnedor.iesFlipClient.metadata.LearnTarget;
import com.velnedor.iesFlipClient.metadata.Outline;
import com.velnedor.iesInterface.IESHTTPClient;
import com.velnedor.iesInterface.interfaceDef.IESAPIKeyInterface;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.network.interfaceDef.CommonNetworkInterface;
import com.velnedor.utils.CommonLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches flip-class outline data through IESHTTPClient on short-lived worker threads and parses
 * the response on request. Each load or forum call posts one Message to the main-thread handler.
 * The matching parse method is meant to run while that message is handled, because it reads the
 * response set in resultJSONObject just before it.
 */
public class IESFlipDataSynchronizer implements IESInterface,
                                                 IESAPIKeyInterface,
                                                 IESClientInterface,
                                                 CommonNetworkInterface,
                                                 JSONInterface {
    /**
     * Outcome of the last createCacheDAO or parse call, one of CREATE_CACHE_DAO_* or
     * IES_GET_DATA_*; worker threads never write it, because they report their HTTP result through
     * the message's arg1.
     */
    private int messageID;
    /**
     * Shared by every worker thread; each one reads getMessageID right after its own request.
     */
    private IESHTTPClient iesHTTPClient = null;
    /**
     * The response of the request whose message the main thread is handling. It is set on the
     * main thread, and the parse methods read whatever is here when they are called.
     */
    private JSONObject resultJSONObject = null;
    /**
     * Scratch fields reused by every parse method, so a nested call overwrites what its caller
     * last stored in them; the loops keep their own locals wherever this would matter.
     */
    private JSONObject dataJSONObject = null;
    private JSONArray dataJSONArray = null;
    private JSONObject dateJSONObject = null;
    private JSONObject recordJSONObject = null;
    private int dataJSONArrayLength = 0;
    /**
     * Outlines from the last parseOutlineList; callers read them here and updateOutlineData writes
     * them to the cache.
     */
    private List<Outline> outlineList = null;
    private List<LearnResource> learnResourceList = null;
    private List<LearnTarget> learnTargetList = null;
    /**
     * The object most recently built by the matching parse method; each parse method returns this
     * field rather than a local.
     */
    private Outline currentOutline = null;
    private LearnResource currentLearnResource = null;
    private LearnTarget currentLearnTarget = null;
    private CMSInfo currentCMSInfo = null;
    private Exercise currentExercise = null;
    /**
     * Created once by the first successful createCacheDAO; it stays null until then, and
     * updateOutlineData does nothing while it is.
     */
    private OutlineDAO outlineDAO = null;
    private boolean isDebugMode = false;

    /**
     * The Runnable and the Message from notifyMainThread both run on this handler's looper thread,
     * in the order they were sent.
     */
    private Handler mainThreadHandler;

    /**
     * IESFlipDataSynchronizer constructor
     * @param httpClient
     * @param mainHandler
     * @param isDebugMode
     */
    public IESFlipDataSynchronizer (IESHTTPClient httpClient,
                                    Handler mainHandler,
                                    boolean isDebugMode) {
        // Only outlineList is created here; learnResourceList and learnTargetList stay null until
        // an outline with those arrays is parsed, so their getters can return null.
        iesHTTPClient = httpClient;
        mainThreadHandler = mainHandler;
        this.isDebugMode = isDebugMode;
        outlineList = new ArrayList<Outline>();
    }

    /**
     * Empties the lists but keeps the objects, so lists a caller already got from the getters are
     * emptied as well; unlike cleanResources, parsing can go on afterwards.
     */
    public void initializeData() {
        if (outlineList != null) {
            outlineList.clear();
        }
        if (learnResourceList != null) {
            learnResourceList.clear();
        }
        if (learnTargetList != null) {
            learnTargetList.clear();
        }
    }

    /**
     * Returns the field, which reflects createCacheDAO or the parse methods, not a request's HTTP
     * result; that value comes as arg1 of the handler message.
     */
    public int getMessageID() {
        return messageID;
    }

    /**
     * Posts the response and then the message, back to back: the response is set on the main
     * thread just before the message is handled, so the parse method run for it reads this one.
     */
    private synchronized void notifyMainThread(final JSONObject response, Message msg) {
        // The method is synchronized so that two worker threads cannot interleave their post and
        // sendMessage calls; otherwise one message could be handled while another request's
        // response sits in resultJSONObject.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                resultJSONObject = response;
            }
        });
        // Sent after the post on the same handler, so the Runnable setting resultJSONObject always
        // runs before this message is dispatched.
        mainThreadHandler.sendMessage(msg);
    }

    /**
     * Form-encodes user text for the query string, so a character such as & or = inside it cannot
     * split the parameter list.
     */
    private static String encodeParameter(String value) {
        try {
            // For example "a b&c" becomes "a+b%26c". Every Java platform supports UTF-8, so the
            // checked exception is only rethrown as unchecked.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Create cache DAO
     * @param cacheDB
     * @param isDebugMode
     * @return
     */
    public boolean createCacheDAO (SQLiteDatabase cacheDB,
                                   boolean isDebugMode) {
        // Returns true and sets messageID to CREATE_CACHE_DAO_SUCCESS only for a non-null, open
        // database; a null or closed one leaves false and CREATE_CACHE_DAO_FAIL.
        boolean result = false;

        messageID = CREATE_CACHE_DAO_FAIL;

        if ((cacheDB != null) &&
            (cacheDB.isOpen())) {
            // A second call keeps the first DAO even when given another database; this isDebugMode
            // parameter hides the field of the same name and is only passed to the DAO.
            if (outlineDAO == null) {
                outlineDAO = new OutlineDAO(cacheDB, isDebugMode);
            }
            result = true;
            messageID = CREATE_CACHE_DAO_SUCCESS;
            CommonLogger.log(getClass().getSimpleName(),
                             "Create cache DAO success!");
        } else {
            CommonLogger.log(getClass().getSimpleName(),
                    "Create cache DAO fail!");
        }

        return result;
    }

    /**
     * Get outline summary list
     * @param courseNo
     */
    public void loadOutlineList (final int courseNo) {
        // Each call starts a new thread and returns at once; the result reaches the main thread as
        // MSG_GET_OUTLINE_LIST_FINISH with the client's message ID in arg1.
        Thread loadOutlineListThread = new Thread () {
            @Override
            public void run () {
                // This local hides the messageID field, so the worker thread leaves the field to
                // the main thread.
                int messageID;
                StringBuffer parameterList = new StringBuffer("");

                /*
                 * 1:Start time log
                 */
                CommonLogger.startTimeLog();

                /*
                 * 2:Set course no
                 */
                if (courseNo != -1) {
                    // A courseNo of -1 leaves the parameter out, giving an empty parameter string;
                    // 12 gives "course_no=12".
                    parameterList.append("course_no");
                    parameterList.append("=");
                    parameterList.append(courseNo);
                }

                /*
                 * 3:Get result json object
                 */
                JSONObject response = iesHTTPClient.
                        getAPIResultJSONObject("GET",
                                               "/api_course/flipclass_outline_summarys",
                                               parameterList.toString());
                // Read right after the request so it belongs to this call's reply; the response
                // itself may be null, which the parse methods treat as a failure.
                messageID = iesHTTPClient.getMessageID();

                /*
                 * 4:Notify main thread
                 */
                Message msg = mainThreadHandler.
                        obtainMessage(MSG_GET_OUTLINE_LIST_FINISH,
                                      messageID,
                                      0);
                // The response travels with the message; parseOutlineList reads it only once the
                // main thread has handled the Runnable posted here.
                notifyMainThread(response, msg);

                /*
                 * 5:End time log
                 */
                CommonLogger.endTimeLog("IESFlipDataSynchronizer",
                                        "Request flipclass_outline_summarys API");
                // Logged on the worker thread after notifying, so this line may appear after the
                // main thread has begun handling the message.
                if (isDebugMode) {
                    CommonLogger.log("IESFlipDataSynchronizer",
                                     "Request flipclass_outline_summarys finish with " +
                                     "message id = " + messageID);
                }
            }
        };
        // Threads from several calls can finish in any order, and each finishing thread sends its
        // own message.
        loadOutlineListThread.start();
    }

    /**
     * Load outline detail
     * @param courseNo
     * @param outlineId
     */
    public void loadOutlineDetail (final int courseNo,
                                   final int outlineId) {
        // Same flow as loadOutlineList, with outline_id added and MSG_GET_OUTLINE_DETAIL_FINISH as
        // the message; the reply is meant for parseOutlineDetail.
        Thread loadOutlineDetailThread = new Thread () {
            @Override
            public void run () {
                int messageID;
                StringBuffer parameterList = new StringBuffer("");

                /*
                 * 1:Start time log
                 */
                CommonLogger.startTimeLog();

                /*
                 * 2:Set course no
                 */
                if (courseNo != -1) {
                    parameterList.append("course_no");
                    parameterList.append("=");
                    parameterList.append(courseNo);
                }

                /*
                 * 3:Set outline id
                 */
                if (outlineId != -1) {
                    // The & separates outline_id from course_no; courseNo 12 and outlineId 5 give
                    // "course_no=12&outline_id=5", and an outlineId of -1 drops that parameter.
                    parameterList.append("&");
                    parameterList.append("outline_id");
                    parameterList.append("=");
                    parameterList.append(outlineId);
                }

                /*
                 * 4:Get result json object
                 */
                JSONObject response = iesHTTPClient.
                        getAPIResultJSONObject("GET",
                                               "/api_course/flipclass_outline",
                                               parameterList.toString());
                messageID = iesHTTPClient.getMessageID();

                /*
                 * 5:Notify main thread
                 */
                Message msg = mainThreadHandler.
                        obtainMessage(MSG_GET_OUTLINE_DETAIL_FINISH,
                                      messageID,
                                      0);
                // The message ID from the client goes into arg1 and arg2 is always 0.
                notifyMainThread(response, msg);

                /*
                 * 6:End time log
                 */
                CommonLogger.endTimeLog("IESFlipDataSynchronizer",
                                        "Request flipclass_outline API");
                if (isDebugMode) {
                    CommonLogger.log("IESFlipDataSynchronizer",
                                     "Request flipclass_outline finish with " +
                                     "message id = " + messageID);
                }
            }
        };
        loadOutlineDetailThread.start();
    }

    /**
     * Add outline forum subject
     * @param courseNo
     * @param outlineId
     * @param content
     */
    public void addOutlineForumSubject (final int courseNo,
                                        final int outlineId,
                                        final String content) {
        // Posts a new forum subject with the same background flow and reports
        // MSG_ADD_FLIPCLASS_FORUM_SUBJECT_FINISH; this class has no parse method for the reply, so
        // the handler works with msg.arg1 and resultJSONObject.
        Thread addOutlineForumSubjectThread = new Thread () {
            @Override
            public void run () {
                int messageID;
                StringBuffer parameterList = new StringBuffer("");

                /*
                 * 1:Start time log
                 */
                CommonLogger.startTimeLog();

                /*
                 * 2:Set course no
                 */
                if (courseNo != -1) {
                    parameterList.append("course_no");
                    parameterList.append("=");
                    parameterList.append(courseNo);
                }

                /*
                 * 3:Set outline id
                 */
                if (outlineId != -1) {
                    parameterList.append("&");
                    parameterList.append("outline_id");
                    parameterList.append("=");
                    parameterList.append(outlineId);
                }

                /*
                 * 4:Set content
                 */
                if (content != null) {
                    // A null content leaves the parameter out, whereas an empty string still sends
                    // "content=".
                    parameterList.append("&");
                    parameterList.append("content");
                    parameterList.append("=");
                    // The text is encoded because it is free user input, while the numeric IDs
                    // need no encoding.
                    parameterList.append(encodeParameter(content));
                }

                /*
                 * 5:Get result json object
                 */
                JSONObject response = iesHTTPClient.
                        getAPIResultJSONObject("POST",
                                               "/api_course/flipclass_forum_subject",
                                               parameterList.toString());
                messageID = iesHTTPClient.getMessageID();

                /*
                 * 6:Notify main thread
                 */
                Message msg = mainThreadHandler.
                        obtainMessage(MSG_ADD_FLIPCLASS_FORUM_SUBJECT_FINISH,
                                      messageID,
                                      0);
                // Uses the shared notifyMainThread, so the forum reply also replaces
                // resultJSONObject on the main thread.
                notifyMainThread(response, msg);

                /*
                 * 7:End time log
                 */
                CommonLogger.endTimeLog("IESFlipDataSynchronizer",
                                        "Add flipclass_forum_subject API");
                if (isDebugMode) {
                    CommonLogger.log("IESFlipDataSynchronizer",
                                     "Add flipclass_forum_subject finish with " +
                                     "message id = " + messageID);
                }
            }
        };
        addOutlineForumSubjectThread.start();
    }

    /**
     * Update outline forum subject
     * @param courseNo
     * @param outlineId
     * @param subjectId
     * @param content
     */
    public void updateOutlineForumSubject (final int courseNo,
                                           final int outlineId,
                                           final int subjectId,
                                           final String content) {
        // Edits an existing subject using PUT on the same path as addOutlineForumSubject, with
        // subject_id added; it reports MSG_UPD_FLIPCLASS_FORUM_SUBJECT_FINISH.
        Thread updateOutlineForumSubjectThread = new Thread () {
            @Override
            public void run () {
                int messageID;
                StringBuffer parameterList = new StringBuffer("");

                /*
                 * 1:Start time log
                 */
                CommonLogger.startTimeLog();

                /*
                 * 2:Set course no
                 */
                if (courseNo != -1) {
                    parameterList.append("course_no");
                    parameterList.append("=");
                    parameterList.append(courseNo);
                }

                /*
                 * 3:Set outline id
                 */
                if (outlineId != -1) {
                    parameterList.append("&");
                    parameterList.append("outline_id");
                    parameterList.append("=");
                    parameterList.append(outlineId);
                }

                /*
                 * 4:Set subject id
                 */
                if (subjectId != -1) {
                    // A subjectId of -1 leaves subject_id out of the request, like the other ID
                    // parameters.
                    parameterList.append("&");
                    parameterList.append("subject_id");
                    parameterList.append("=");
                    parameterList.append(subjectId);
                }

                /*
                 * 5:Set content
                 */
                if (content != null) {
                    parameterList.append("&");
                    parameterList.append("content");
                    parameterList.append("=");
                    // For example courseNo 12, outlineId 5, subjectId 9 and content "hi there"
                    // give "course_no=12&outline_id=5&subject_id=9&content=hi+there".
                    parameterList.append(encodeParameter(content));
                }

                /*
                 * 6:Get result json object
                 */
                JSONObject response = iesHTTPClient.
                        getAPIResultJSONObject("PUT",
                                               "/api_course/flipclass_forum_subject",
                                               parameterList.toString());
                messageID = iesHTTPClient.getMessageID();

                /*
                 * 7:Notify main thread
                 */
                Message msg = mainThreadHandler.
                        obtainMessage(MSG_UPD_FLIPCLASS_FORUM_SUBJECT_FINISH,
                                      messageID,
                                      0);
                // The four request methods all end the same way: they post the response, send the
                // message, then log the elapsed time.
                notifyMainThread(response, msg);

                /*
                 * 8:End time log
                 */
                CommonLogger.endTimeLog("IESFlipDataSynchronizer",
                                        "Update flipclass_forum_subject API");
                if (isDebugMode) {
                    CommonLogger.log("IESFlipDataSynchronizer",
                                     "Update flipclass_forum_subject finish with " +
                                     "message id = " + messageID);
                }
            }
        };
        updateOutlineForumSubjectThread.start();
    }

    /**
     * Builds outlineList from the reply in resultJSONObject, giving every Outline the passed
     * courseNo, since the reply is not read for one.
     */
    public void parseOutlineList (int courseNo) {
        // Cleared first, so a failed parse leaves an empty list rather than the previous outlines.
        outlineList.clear();
        // Stays IES_GET_DATA_FAIL for a null response, a result other than "success", or a missing
        // or non-array "data"; only the second case is logged.
        messageID = IES_GET_DATA_FAIL;

        if (resultJSONObject != null) {
            // optString returns an empty string when "result" is absent, so a reply without it
            // counts as a failure and cannot throw here.
            if (resultJSONObject.optString("result").
                equals("success")) {
                /*
                 * 1:Get whole tree outline data json array
                 */
                dataJSONArray = resultJSONObject.optJSONArray("data");

                /*
                 * 2:Parse outline list
                 */
                if (dataJSONArray != null) {
                    // parseOutline reuses the scratch fields dataJSONArray and
                    // dataJSONArrayLength, so the loop keeps its own array and count.
                    JSONArray outlineJSONArray = dataJSONArray;
                    int outlineCount = dataJSONArray.length();
                    dataJSONArrayLength = outlineCount;
                    CommonLogger.log(getClass().getSimpleName(),
                                     "Total count of outline list = " + dataJSONArrayLength);
                    for (int i = 0;i < outlineCount;i++) {
                        // Entries that are not JSON objects are skipped; a data array of three
                        // items with one number yields two outlines and still succeeds.
                        dataJSONObject = outlineJSONArray.optJSONObject(i);
                        if (dataJSONObject != null) {
                            outlineList.add(parseOutline(dataJSONObject, courseNo));
                        }
                    }
                    // Success only needs a data array, so an empty array gives success with no
                    // outlines.
                    messageID = IES_GET_DATA_SUCCESS;
                }
            } else {
                CommonLogger.log(getClass().getSimpleName(),
                                 "Get outline list fail!");
            }
        }
    }

    /**
     * Parses one outline for its side effects: parseOutline replaces learnResourceList and
     * learnTargetList, which the getters then return; outlineList is not touched.
     */
    public void parseOutlineDetail (int courseNo) {
        // If the outline parses but has neither array, this still ends in success while the two
        // lists keep their earlier contents.
        messageID = IES_GET_DATA_FAIL;

        if (resultJSONObject != null) {
            if (resultJSONObject.optString("result").
                equals("success")) {
                /*
                 * 1:Get whole tree outline data json object
                 */
                dataJSONObject = resultJSONObject.optJSONObject("data");

                /*
                 * 2:Parse outline
                 */
                if (dataJSONObject != null) {
                    // The returned Outline is not stored, and currentOutline keeps it only until
                    // the next parse.
                    parseOutline(dataJSONObject, courseNo);
                    messageID = IES_GET_DATA_SUCCESS;
                }
            } else {
                CommonLogger.log(getClass().getSimpleName(),
                                 "Get outline detail fail!");
            }
        }
    }

    /**
     * Saves the outline list of the last parseOutlineList into the cache through outlineDAO, so
     * it can be read back with OutlineDAO.getOutlineList. Needs a successful createCacheDAO; an
     * empty list writes nothing.
     */
    public void updateOutlineData () {
        // outlineList is null after cleanResources, and this check then skips the write.
        if ((outlineDAO != null) &&
            (outlineList != null) &&
            (outlineList.size() > 0)) {
            outlineDAO.loadBulkData(outlineList);
            CommonLogger.log(getClass().getSimpleName(),
                             "Outlines table current row = " + outlineDAO.getRowCount());
        }
    }

    /**
     * The learning resources of the outline last parsed that has a learn_resource_list.
     */
    public List<LearnResource> getLearnResourceList () {
        // Returns the field itself, so the caller shares the list that initializeData and
        // cleanResources clear; it can be null before any outline with learn_resource_list is
        // parsed.
        return learnResourceList;
    }

    /**
     * The learning targets of the outline last parsed that has a learn_target_list.
     */
    public List<LearnTarget> getLearnTargetList () {
        // Shares the list in the same way as getLearnResourceList, and is null before any outline
        // with learn_target_list is parsed.
        return learnTargetList;
    }

    /**
     * Clears and drops all three lists; the parse methods need outlineList again, so this belongs
     * at the end of use, while initializeData clears between loads.
     */
    public void cleanResources () {
        if (outlineList != null) {
            outlineList.clear();
            outlineList = null;
        }

        if (learnResourceList != null) {
            learnResourceList.clear();
            learnResourceList = null;
        }

        if (learnTargetList != null) {
            learnTargetList.clear();
            learnTargetList = null;
        }
    }

    /**
     * Builds a fresh CMSInfo from a learning resource's "info" object; the only caller checks that
     * object for null, so a new object is always returned there.
     */
    private CMSInfo parseCMSInfo (JSONObject dataJSONObject) {
        if (dataJSONObject != null) {
            currentCMSInfo = new CMSInfo();
            // The opt getters never throw on a missing key: optInt gives 0 and optString gives an
            // empty string.
            currentCMSInfo.setRid(dataJSONObject.optInt("rid"));
            currentCMSInfo.setRname(dataJSONObject.optString("rname"));
            currentCMSInfo.setType(dataJSONObject.optString("type"));
            currentCMSInfo.setVideoURL(dataJSONObject.optString("video_url"));
            currentCMSInfo.setVideoVgaURL(dataJSONObject.optString("video_vga_url"));
            currentCMSInfo.setThumbnail(dataJSONObject.optString("thumbnail"));
            currentCMSInfo.setClassType(dataJSONObject.optString("class_type"));
            currentCMSInfo.setYouTubeId(dataJSONObject.optString("youtube_id"));
            currentCMSInfo.setPlayerType(dataJSONObject.optString("player_type"));
            currentCMSInfo.setFileDownloadURL(dataJSONObject.optString("file_download_url"));
            currentCMSInfo.setWebURL(dataJSONObject.optString("web_url"));
            /*
             * Parse update dt
             */
            dateJSONObject = dataJSONObject.optJSONObject("update_dt");
            // Without "update_dt" the three update date fields are left as the new CMSInfo has
            // them.
            if (dateJSONObject != null) {
                currentCMSInfo.setUpdateDTDate(dateJSONObject.optString("date"));
                currentCMSInfo.setUpdateDTTimeZone(dateJSONObject.optString("timezone"));
                currentCMSInfo.setUpdateDTTimeZoneType(dateJSONObject.optInt("timezone_type"));
            }
        }

        // Returned through currentCMSInfo, which the next resource with "info" replaces.
        return currentCMSInfo;
    }

    /**
     * Builds a fresh Exercise from a target's "exam_summary"; the caller checks for null first, as
     * with parseCMSInfo.
     */
    private Exercise parseExamSummary (JSONObject dataJSONObject) {
        if (dataJSONObject != null) {
            currentExercise = new Exercise();
            currentExercise.setExNo(dataJSONObject.optInt("exno"));
            currentExercise.setExName(dataJSONObject.optString("exname"));
            currentExercise.setExType(dataJSONObject.optString("extype"));
            currentExercise.setDesc(dataJSONObject.optString("desc"));
            // optDouble gives NaN, not 0, when "total_score" is missing or not a number.
            currentExercise.setTotalScore(dataJSONObject.optDouble("total_score"));
            currentExercise.setMyIsComplete(dataJSONObject.optString("my_is_complete"));
            /*
             * Parse my complete dt
             */
            dateJSONObject = dataJSONObject.optJSONObject("my_complete_dt");
            // The completion date is optional; without it the three my_complete_dt fields stay
            // unset.
            if (dateJSONObject != null) {
                currentExercise.setMyCompleteDTDate(dateJSONObject.optString("date"));
                currentExercise.setMyCompleteDTTimeZone(dateJSONObject.optString("timezone"));
                currentExercise.setMyCompleteDTTimeZoneType(dateJSONObject.
                        optInt("timezone_type"));
            }
            currentExercise.setMyStarRank(dataJSONObject.optInt("my_star_rank"));
            currentExercise.setMyResult(dataJSONObject.optString("my_result"));
        }

        // Returned through currentExercise, which the next target's exam summary replaces.
        return currentExercise;
    }

    /**
     * Turns one learn_resource_list entry into a LearnResource that carries its outline's ID, so
     * the resource stays linked to the outline it came from.
     */
    private LearnResource parseLearningResource (JSONObject dataJSONObject, int outlineId) {
        if (dataJSONObject != null) {
            currentLearnResource = new LearnResource();
            currentLearnResource.setId(dataJSONObject.optInt("id"));
            currentLearnResource.setName(dataJSONObject.optString("name"));
            currentLearnResource.setDesc(dataJSONObject.optString("desc"));
            currentLearnResource.setKeyword(dataJSONObject.optString("keyword"));
            currentLearnResource.setPublisher(dataJSONObject.optString("publisher"));
            currentLearnResource.setDisplayType(dataJSONObject.optString("display_type"));
            currentLearnResource.setCompleteCount(dataJSONObject.
                    optInt("complete_count"));
            currentLearnResource.setMyIsComplete(dataJSONObject.
                    optString("my_is_complete"));
            /*
             * Parse my complete dt
             */
            dateJSONObject = dataJSONObject.optJSONObject("my_complete_dt");
            if (dateJSONObject != null) {
                currentLearnResource.setMyCompleteDTDate(dateJSONObject.optString("date"));
                currentLearnResource.setMyCompleteDTTimeZone(dateJSONObject.optString("timezone"));
                currentLearnResource.setMyCompleteDTTimeZoneType(dateJSONObject.
                        optInt("timezone_type"));
            }
            // The ID comes from parseOutline's currentOutline, which is already filled in when the
            // lists are parsed.
            currentLearnResource.setOutlineId(outlineId);
            /*
             * Parse cms info
             */
            // A resource without "info" keeps its own empty CMSInfo, not the previous resource's.
            if (dataJSONObject.optJSONObject("info") != null) {
                currentLearnResource.
                        setCMSInfo(parseCMSInfo(dataJSONObject.optJSONObject("info")));
            }
            // Copies the rid from the attached CMSInfo into a plain field, so the resource holds
            // it directly; with "info" rid 7, cmsInfoRid becomes 7.
            currentLearnResource.setCmsInfoRid(currentLearnResource.getCMSInfo().getRid());
        }

        return currentLearnResource;
    }

    /**
     * Turns one learn_target_list entry into a LearnTarget with its own dates, file fields and
     * exam summary, tagged with the outline's ID.
     */
    private LearnTarget parseLearningTarget (JSONObject dataJSONObject, int outlineId) {
        if (dataJSONObject != null) {
            currentLearnTarget = new LearnTarget();
            currentLearnTarget.setId(dataJSONObject.optInt("id"));
            currentLearnTarget.setType(dataJSONObject.optString("type"));
            currentLearnTarget.setName(dataJSONObject.optString("name"));
            currentLearnTarget.setDesc(dataJSONObject.optString("desc"));
            currentLearnTarget.setCompleteCount(dataJSONObject.optInt("complete_count"));
            currentLearnTarget.setMyIsComplete(dataJSONObject.optString("my_is_complete"));
            /*
             * Parse my complete dt
             */
            dateJSONObject = dataJSONObject.optJSONObject("my_complete_dt");
            if (dateJSONObject != null) {
                currentLearnTarget.setMyCompleteDTDate(dateJSONObject.optString("date"));
                currentLearnTarget.setMyCompleteDTTimeZone(dateJSONObject.optString("timezone"));
                currentLearnTarget.setMyCompleteDTTimeZoneType(dateJSONObject.
                        optInt("timezone_type"));
            }
            currentLearnTarget.setFileDownloadName(dataJSONObject.
                    optString("file_download_name"));
            currentLearnTarget.setFileDownloadURL(dataJSONObject.
                    optString("file_download_url"));
            currentLearnTarget.setFileUploadName(dataJSONObject.
                    optString("file_upload_name"));
            currentLearnTarget.setFileUploadURL(dataJSONObject.
                    optString("file_upload_url"));
            // The same scratch field used for my_complete_dt just above now holds the upload time;
            // this is only safe because that date was fully read first.
            dateJSONObject = dataJSONObject.optJSONObject("file_upload_time");
            /*
             * Parse file upload time
             */
            if (dateJSONObject != null) {
                currentLearnTarget.setFileUploadTimeDate(dateJSONObject.optString("date"));
                currentLearnTarget.setFileUploadTimeTimeZone(dateJSONObject.optString("timezone"));
                currentLearnTarget.setFileUploadTimeTimeZoneType(dateJSONObject.optInt("timezone_type"));
            }
            currentLearnTarget.setCommentReply(dataJSONObject.optString("comment_reply"));
            currentLearnTarget.setOutlineId(outlineId);
            /*
             * Parse exam summary
             */
            // A target without "exam_summary" keeps its own empty Exercise, not the previous
            // target's.
            if (dataJSONObject.optJSONObject("exam_summary") != null) {
                currentLearnTarget.
                        setExercise(parseExamSummary(dataJSONObject.optJSONObject("exam_summary")));
            }
            // Copies exno from the attached Exercise into a plain field, the same way
            // parseLearningResource copies the CMS rid.
            currentLearnTarget.setExNo(currentLearnTarget.getExercise().getExNo());
        }

        return currentLearnTarget;
    }

    /**
     * Builds an Outline from one outline object and, when present, replaces learnResourceList and
     * learnTargetList with its resources and targets.
     */
    private Outline parseOutline (JSONObject dataJSONObject, int courseNo) {
        if (dataJSONObject != null) {
            currentOutline = new Outline();
            currentOutline.setId(dataJSONObject.optInt("id"));
            // The course number comes from the caller, not from the JSON.
            currentOutline.setCourseNo(courseNo);
            currentOutline.setName(dataJSONObject.optString("name"));
            currentOutline.setLevel(dataJSONObject.optInt("outline_level"));
            currentOutline.setOrder(dataJSONObject.optInt("outline_order"));
            // Both percentages are NaN when missing, because optDouble is used.
            currentOutline.setAvgCompletePercentage(dataJSONObject.
                    optDouble("avg_complete_percentage"));
            currentOutline.setMyCompletePercentage(dataJSONObject.
                    optDouble("my_complete_percentage"));
            currentOutline.setLearnResourceCount(dataJSONObject.
                    optInt("learn_resource_count"));
            currentOutline.setLearnTargetCount(dataJSONObject.
                    optInt("learn_target_count"));

            /*
             * Parse learn resource list
             */
            dataJSONArray = dataJSONObject.optJSONArray("learn_resource_list");
            if (dataJSONArray != null) {
                // A new list each time, so lists from an earlier outline are not appended to; an
                // outline without this array leaves the previous outline's list in place.
                learnResourceList = new ArrayList<LearnResource>();
                // This overwrites the scratch length, which is why parseOutlineList counts with
                // its own local.
                dataJSONArrayLength = dataJSONArray.length();
                CommonLogger.log(getClass().getSimpleName(),
                                 "Total count of learn resource list = " + dataJSONArrayLength);
                for (int i = 0;i < dataJSONArrayLength;i++) {
                    recordJSONObject = dataJSONArray.optJSONObject(i);
                    if (recordJSONObject != null) {
                        // Non-object entries are skipped, so the list can be shorter than
                        // learn_resource_count.
                        learnResourceList.add(parseLearningResource(recordJSONObject, currentOutline.getId()));
                    }
                }
            }

            /*
             * Parse learn target list
             */
            dataJSONArray = dataJSONObject.optJSONArray("learn_target_list");
            if (dataJSONArray != null) {
                // Built the same way as the resource list: a new list only when the array is
                // present.
                learnTargetList = new ArrayList<LearnTarget>();
                dataJSONArrayLength = dataJSONArray.length();
                CommonLogger.log(getClass().getSimpleName(),
                                 "Total count of learn target list = " + dataJSONArrayLength);
                for (int i = 0;i < dataJSONArrayLength;i++) {
                    recordJSONObject = dataJSONArray.optJSONObject(i);
                    if (recordJSONObject != null) {
                        learnTargetList.add(parseLearningTarget(recordJSONObject, currentOutline.getId()));
                    }
                }
            }
        }

        // Returned through currentOutline; for null input nothing is built and the previous
        // outline is returned.
        return currentOutline;
    }
}
