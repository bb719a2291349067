/*
 * Wraps the app's server endpoints as static calls that send a parameter list and turn the JSON
 * reply into a typed result object. Most methods share one shape. Each takes the Post object's
 * getParams() and passes them, with a relative path, to OkHttpHelper.post. Only when a response
 * arrives with a 2xx status is the body read once as a string and parsed by JsonUtil.parseJson
 * into the matching Return class. A missing response, a non-2xx status or an IOException while
 * reading yields null, so callers must null-check every result. The two image-upload methods send
 * files instead and report through an UploadPicInterface callback. The only shared state is a
 * static string that the upload callbacks overwrite with the latest reply.
 */
package com.galtevio.goodcraftsman.utils;

import com.galtevio.goodcraftsman.interfaces.UploadPicInterface;
import com.galtevio.goodcraftsman.okhttp.OkHttpHelper;
import com.galtevio.goodcraftsman.okhttp.SendCodeReturn;
import com.galtevio.goodcraftsman.okhttp.model.AddProjectNeedCheckPost;
import com.galtevio.goodcraftsman.okhttp.model.AddProjectNeedProgressPost;
import com.galtevio.goodcraftsman.okhttp.model.AddProjectNeedProgressReturn;
import com.galtevio.goodcraftsman.okhttp.model.AddProjectNeedReplyPost;
import com.galtevio.goodcraftsman.okhttp.model.AddprojectNeedDetailPost;
import com.galtevio.goodcraftsman.okhttp.model.AddprojectNeedDetailReturn;
import com.galtevio.goodcraftsman.okhttp.model.AgainSubmitProjectNeedCheckPost;
import com.galtevio.goodcraftsman.okhttp.model.AgreeNeedCheckPost;
import com.galtevio.goodcraftsman.okhttp.model.BasePost;
import com.galtevio.goodcraftsman.okhttp.model.BaseReturn;
import com.galtevio.goodcraftsman.okhttp.model.CompanyAuthPost;
import com.galtevio.goodcraftsman.okhttp.model.EditMemberContactSkillsPost;
import com.galtevio.goodcraftsman.okhttp.model.GetBusinessBaseDataPost;
import com.galtevio.goodcraftsman.okhttp.model.GetBusinessBaseDataReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetCarouselImagesPost;
import com.galtevio.goodcraftsman.okhttp.model.GetCarouselImagesReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetCustomerEvaluationPost;
import com.galtevio.goodcraftsman.okhttp.model.GetCustomerEvaluationReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetDataPost;
import com.galtevio.goodcraftsman.okhttp.model.GetDataReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetMainMessageListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetMainMessageListReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetManyDataPost;
import com.galtevio.goodcraftsman.okhttp.model.GetManyDataReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetMemberAddressPost;
import com.galtevio.goodcraftsman.okhttp.model.GetMemberAddressReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetMemberBaseInfoPost;
import com.galtevio.goodcraftsman.okhttp.model.GetMemberBaseInfoReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetMessageListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetMessageListReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetPricePost;
import com.galtevio.goodcraftsman.okhttp.model.GetPriceReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectBaseDataPost;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectBaseDataReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectImageDataPost;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectImageDataReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectListReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectNeedCheckListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectNeedCheckListReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectNeedListByBusinessPost;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectNeedListByBusinessReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectNeedProgressDetailPost;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectNeedProgressDetailReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectNeedProgressListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetProjectNeedProgressListReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetRecommendMemberListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetRecommendMemberListReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetServiceListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetServiceListReturn;
import com.galtevio.goodcraftsman.okhttp.model.GetTheirChoiceMemberListPost;
import com.galtevio.goodcraftsman.okhttp.model.GetTheirChoiceMemberListReturn;
import com.galtevio.goodcraftsman.okhttp.model.GroupAuthPost;
import com.galtevio.goodcraftsman.okhttp.model.LoginReturn;
import com.galtevio.goodcraftsman.okhttp.model.MeasureReleasePost;
import com.galtevio.goodcraftsman.okhttp.model.MeasureReleaseReturn;
import com.galtevio.goodcraftsman.okhttp.model.MemberUploadAddressPost;
import com.galtevio.goodcraftsman.okhttp.model.MemberUploadAddressReturn;
import com.galtevio.goodcraftsman.okhttp.model.Param;
import com.galtevio.goodcraftsman.okhttp.model.PersonalAuthPost;
import com.galtevio.goodcraftsman.okhttp.model.ProjectNeedDetailListMeasurePost;
import com.galtevio.goodcraftsman.okhttp.model.ProjectNeedDetailListMeasureReturn;
import com.galtevio.goodcraftsman.okhttp.model.ProjectNeedDetailListPost;
import com.galtevio.goodcraftsman.okhttp.model.ProjectNeedDetailListReturn;
import com.galtevio.goodcraftsman.okhttp.model.ProjectNeedDetailListTypeMeasurePost;
import com.galtevio.goodcraftsman.okhttp.model.ProjectNeedDetailListTypeMeasureReturn;
import com.galtevio.goodcraftsman.okhttp.model.ProjectNeedListPost;
import com.galtevio.goodcraftsman.okhttp.model.ProjectNeedListReturn;
import com.galtevio.goodcraftsman.okhttp.model.RefuseCheckPost;
import com.galtevio.goodcraftsman.okhttp.model.RegisterReturn;
import com.galtevio.goodcraftsman.okhttp.model.ReleaseDayRequestMentPost;
import com.galtevio.goodcraftsman.okhttp.model.ReleaseDayRequestMentReturn;
import com.galtevio.goodcraftsman.okhttp.model.ReleaseProjectPost;
import com.galtevio.goodcraftsman.okhttp.model.ReleaseProjectReturn;
import com.galtevio.goodcraftsman.okhttp.model.SeeProjectNeedPost;
import com.galtevio.goodcraftsman.okhttp.model.SeeProjectNeedReturn;
import com.galtevio.goodcraftsman.okhttp.model.SelectedPushMemberPost;
import com.galtevio.goodcraftsman.okhttp.model.SelectedPushMemberReturn;
import com.galtevio.goodcraftsman.okhttp.model.SubmitHelpFeedbackPost;
import com.galtevio.goodcraftsman.okhttp.model.SubmitprojectNeedDetailPost;
import com.galtevio.goodcraftsman.okhttp.model.SubmitprojectNeedDetailReturn;
import com.galtevio.goodcraftsman.okhttp.model.UpLoadImageReturn;
import com.galtevio.goodcraftsman.okhttp.model.UpdateMemberBaseInfoPost;
import com.galtevio.goodcraftsman.okhttp.model.UpdateProjectNeedDetailPost;
import com.galtevio.goodcraftsman.okhttp.model.UpdateProjectNeedDetailReturn;
import com.galtevio.goodcraftsman.okhttp.model.UpdateProjectNeedPost;
import com.galtevio.goodcraftsman.okhttp.model.UpdateProjectNeedReturn;
import com.galtevio.goodcraftsman.okhttp.model.UpdateprojectNeedDetailMeasurePost;
import com.galtevio.goodcraftsman.okhttp.model.UpdateprojectNeedDetailMeasureReturn;
import com.galtevio.goodcraftsman.okhttp.model.UploadToAvatarPost;
import com.galtevio.goodcraftsman.okhttp.model.WhetherOrdersPost;
import com.galtevio.goodcraftsman.okhttp.model.WhetherOrdersReturn;
import com.galtevio.goodcraftsman.okhttp.model.WorkerAuthPost;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Keeps no instance state and every member is static, so it is used without creating an instance.
 */
public class HttpUtils {

	/**
	 * Written from OkHttp callback threads. Both upload methods set it to the raw reply body when
	 * they read a response, and uploadPicCraftsman sets it to "fail" when its request fails.
	 */
	private static String uploadImageReturn = "";
	/**
	 * Uploads several local image files in one multipart request and passes the parsed reply to
	 * uploadPicInterface.getPicUrl, or null when the request fails in transport. The request goes
	 * through enqueue, so the callback runs later on an OkHttp worker thread, not the caller's
	 * thread. The files are read when the body is written during sending, not while it is built
	 * here.
	 */
	public static UpLoadImageReturn uploadPicCraftsman(List<String> picList,
			final UploadPicInterface uploadPicInterface) {
		// Turns each path string into a File without checking that it exists. An empty picList
		// leaves this list empty, and MultipartBody.Builder.build below then throws
		// IllegalStateException, because a multipart body needs at least one part.
		List<File> fileParamList = new ArrayList<>();
		for (int i = 0; i < picList.size(); i++) {
			fileParamList.add(new File(picList.get(i)));
		}

		// Every part is labelled image/jpeg whatever the file's real format, so a path such as
		// "two.png" is still sent with this content type.
		final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");
		// A new client is created for each upload instead of being reused, so each call gets its
		// own connection pool and dispatcher.
		OkHttpClient client = new OkHttpClient();
		// The FORM type makes the body multipart/form-data, the encoding used for file fields in
		// an HTML-style form post.
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

		for (int i = 0; i < fileParamList.size(); i++) {// 多个文件
			System.out.println("add + " + (i + 1));
			// All files share the field name "uploadfile" and differ only in file name. For
			// ["/x/one.jpg", "/x/two.png"] this adds two uploadfile parts with file names one.jpg
			// and two.png, and prints "add + 1" then "add + 2".
			builder.addFormDataPart("uploadfile", fileParamList.get(i).getName(),
					RequestBody.create(MEDIA_TYPE_JPEG, fileParamList.get(i)));
		}
		MultipartBody body = builder.build();
		try {
			// contentLength sums the part sizes only for this printout. The IOException it
			// declares is caught and printed, so a failure to measure does not stop the request
			// from being built and sent.
			System.out.println("body.contentLength() : " + body.contentLength());
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Uses a full absolute URL, unlike the relative paths the other methods hand to
		// OkHttpHelper.
		Request request = new Request.Builder().url("http://www.craftsman-api.example/GoodCraftsman/api/common/uploadfiles.do")
				.post(body)
				.build();

		// enqueue returns at once, and one of the two callbacks below runs when the exchange ends,
		// after this method has already returned.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				System.out.println("onFailure");
				// A transport failure such as no connection, a timeout or a cancelled call lands
				// here. The shared string records "fail" and the interface receives null, so
				// getPicUrl implementations must accept a null argument.
				uploadImageReturn = "fail";
				uploadPicInterface.getPicUrl(null);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// No status check is made, so a non-2xx reply body is parsed the same way as a
				// success. string() reads the whole body and closes it. An IOException from it
				// leaves onResponse before the interface is called.
				String responseStr = response.body().string();
				System.out.println(responseStr);
				uploadImageReturn = responseStr;

				// Parses the whole reply into UpLoadImageReturn and hands it to getPicUrl, the
				// only channel through which the caller sees the upload's result.
				uploadPicInterface.getPicUrl(JsonUtil.parseJson(responseStr, UpLoadImageReturn.class));

			}
		});

		// 请求是异步的，结果只通过 uploadPicInterface 回调，这里返回 null
		return null;
	}

	/** 图片上传 **/
	private static void upLoadPic(List<String> picList,
			final UploadPicInterface uploadPicInterface) {
		// Sends the files through OkHttpHelper.httpUpload to uploadfile.do rather than building
		// the multipart body here (uploadPicCraftsman uses uploadfiles.do). It adds one extra form
		// parameter whose name and value are both "uploadfile". Unlike uploadPicCraftsman, a null
		// or non-2xx response returns without calling uploadPicInterface, so a caller waiting on
		// getPicUrl hears nothing in that case.
		ArrayList<Param> params = new ArrayList<Param>();
		Param param = new Param("uploadfile", "uploadfile");
		params.add(param);
		OkHttpHelper.httpUpload(picList,
				"http://www.craftsman-api.example/GoodCraftsman/api/common/uploadfile.do", null, params, new Callback() {
					@Override
					public void onResponse(Call call,
							final Response res) throws IOException {
						// Both a null response and any status outside 200 to 299 end the callback
						// here silently; only successful replies are read.
						if (res == null || !res.isSuccessful()) {
							return;
						} else {
							try {
								// Reading happens inside try, so an IOException while reading the
								// body is printed instead of being thrown back into OkHttp's
								// callback.
								String responseStr = res.body().string();
								System.out.println(responseStr);
								uploadImageReturn = responseStr;
								uploadPicInterface.getPicUrl(JsonUtil.parseJson(responseStr, UpLoadImageReturn.class));

							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Call call, IOException e) {
						System.out.println("onFailure(Call arg0, IOException arg1)");
						// Transport failures still notify the caller, with null, as in
						// uploadPicCraftsman.
						uploadPicInterface.getPicUrl(null);
					}
				});
	}

	/**
	 * Sends a username and password built here, not supplied by a caller. It parses the reply into
	 * a plain Object, so no typed fields are available and the caller must inspect the structure
	 * itself. Returns null when no response arrives, the status is not 2xx, or reading the body
	 * fails.
	 */
	public static Object login() {
		Object loginReturn = null;
		String url = "";
		ArrayList<Param> params = new ArrayList<Param>();
		Param usernameParam = new Param("username", "");
		params.add(usernameParam);
		Param passwordParam = new Param("password", "123456");
		params.add(passwordParam);
		// Unlike the upload methods, OkHttpHelper.post hands back the Response as its return value
		// rather than through a Callback, so the result is available as soon as this line
		// completes.
		Response response = OkHttpHelper.post(url, null, params);

		// A null response and any non-2xx status both skip parsing and leave loginReturn at null.
		if (response != null && response.isSuccessful()) {
			try {
				loginReturn = JsonUtil.parseJson(response.body().string(), Object.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return loginReturn;
	}

	/**
	 * Requests an SMS code with whatever parameters post.getParams() holds and returns the parsed
	 * SendCodeReturn. It is the only request method here that also catches any other Exception, so
	 * an error thrown while parsing still ends in null instead of reaching the caller.
	 */
	public static SendCodeReturn sendCode(BasePost post) {
		SendCodeReturn scr = null;
		String url = "api/sms/sendCode.do";
		// Each request method passes null as the second argument and the post's parameter list as
		// the third. The relative path is handed over exactly as written.
		Response response = OkHttpHelper.post(url, null, post.getParams());

		// isSuccessful is true only for HTTP 200 to 299, so a reply with status 404 or 500 skips
		// parsing and the method returns null.
		if (response != null && response.isSuccessful()) {
			try {
				// A response body can be consumed only once, so the text is kept in a local and
				// reused for both the log line and the parse.
				String responseStr = response.body().string();
				// Logs the path and raw reply under the tag GoodCraftsman, e.g.
				// "api/sms/sendCode.do response : {...}".
				LogUtils.logDebug("GoodCraftsman", url + " response : " + responseStr);
				// Returning from inside try means scr is only reached on the failure paths, where
				// it is still null.
				return JsonUtil.parseJson(responseStr, SendCodeReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
                e.printStackTrace();
            }
		}
		return scr;
	}

    /**
     * Registers a member at api/member/register.do and returns the parsed RegisterReturn, or null
     * on a missing or non-2xx response or a read error. Only IOException is caught, so anything
     * else thrown while parsing propagates to the caller.
     */
    public static RegisterReturn UserRegister(BasePost post) {
        RegisterReturn rr = null;
        String url = "api/member/register.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                LogUtils.logDebug("GoodCraftsman", url + " response : " + responseStr);
                return JsonUtil.parseJson(responseStr, RegisterReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rr;
    }

    /**
     * Password login at api/member/login.do. It follows the same flow as UserRegister, and its
     * LoginReturn type is shared with QuickLogin.
     */
    public static LoginReturn UserLogin(BasePost post) {
        LoginReturn lr = null;
        String url = "api/member/login.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                LogUtils.logDebug("GoodCraftsman", url + " response : " + responseStr);
                return JsonUtil.parseJson(responseStr, LoginReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return lr;
    }

    /**
     * Quick login at api/member/quickLogin.do. It parses into the same LoginReturn as UserLogin,
     * so callers can handle both results alike.
     */
    public static LoginReturn QuickLogin(BasePost post) {
        LoginReturn lr = null;
        String url = "api/member/quickLogin.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                LogUtils.logDebug("GoodCraftsman", url + " response : " + responseStr);
                return JsonUtil.parseJson(responseStr, LoginReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return lr;
    }

    /**
     * Releases a project via api/project/releaseProject.do, logging the raw reply before parsing
     * it into ReleaseProjectReturn.
     */
    public static ReleaseProjectReturn ReleaseProject(ReleaseProjectPost post) {
        ReleaseProjectReturn rpr = null;
        String url = "api/project/releaseProject.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                LogUtils.logDebug("GoodCraftsman", url + " response : " + responseStr);
                return JsonUtil.parseJson(responseStr, ReleaseProjectReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rpr;
    }

    /**
     * Fetches dictionary data from api/dictionary/getData.do. getManyData below targets the
     * sibling getManyData.do path with its own Post and Return types.
     */
    public static GetDataReturn GetData(GetDataPost post) {
        GetDataReturn gdr = null;
        String url = "api/dictionary/getData.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                LogUtils.logDebug("GoodCraftsman", url + " response : " + responseStr);
                return JsonUtil.parseJson(responseStr, GetDataReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return gdr;
    }

    /**
     * Requests the project list. This is the last method in the file that logs the raw reply
     * before parsing.
     */
    public static GetProjectListReturn getProjectList (GetProjectListPost post) {
        GetProjectListReturn gplr = null;
        String url = "api/project/getProjectList.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                LogUtils.logDebug("GoodCraftsman", url + " response : " + responseStr);
                return JsonUtil.parseJson(responseStr, GetProjectListReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return gplr;
    }

	/**
	 * From here on, methods store the parsed result in a local and return it once at the end,
	 * without logging. The outcome matches the methods above: null unless a 2xx response was read
	 * and parsed.
	 */
	public static GetProjectBaseDataReturn getProjectBaseData (GetProjectBaseDataPost post) {
		GetProjectBaseDataReturn gpbdr = null;
		String url = "api/project/getProjectBaseData.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				gpbdr = JsonUtil.parseJson(responseStr, GetProjectBaseDataReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return gpbdr;
	}

	/**
	 * Image data for a project, read from the nested projectImage path under api/project.
	 */
	public static GetProjectImageDataReturn getProjectImageData (GetProjectImageDataPost post) {
		GetProjectImageDataReturn gpidr = null;
		String url = "api/project/projectImage/getProjectImageData.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				gpidr = JsonUtil.parseJson(responseStr, GetProjectImageDataReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return gpidr;
	}

    /**
     * Multi-key dictionary lookup. It returns null under the same conditions as GetData and fails
     * the same way on a read error.
     */
    public static GetManyDataReturn getManyData (GetManyDataPost post) {
        GetManyDataReturn gmdr = null;
        String url = "api/dictionary/getManyData.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                gmdr = JsonUtil.parseJson(responseStr, GetManyDataReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return gmdr;
    }

    /**
     * Price query under the day branch of projectNeed. releaseDayRequestMent posts to the same
     * branch to release the need.
     */
    public static GetPriceReturn getPrice (GetPricePost post) {
        GetPriceReturn gpr = null;
        String url = "api/project/projectNeed/day/getPrice.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                gpr = JsonUtil.parseJson(responseStr, GetPriceReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return gpr;
    }

    /**
     * Releases a day-type project need at projectNeed/day/release.do. release further down does
     * the same for the measure branch.
     */
    public static ReleaseDayRequestMentReturn releaseDayRequestMent (ReleaseDayRequestMentPost post) {
        ReleaseDayRequestMentReturn rdrmr = null;
        String url = "api/project/projectNeed/day/release.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                rdrmr = JsonUtil.parseJson(responseStr, ReleaseDayRequestMentReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rdrmr;
    }

    /**
     * Lists project needs from projectNeed/projectNeedList.do and returns ProjectNeedListReturn,
     * or null when the request or read fails.
     */
    public static ProjectNeedListReturn projectNeedList (ProjectNeedListPost post) {
        ProjectNeedListReturn pnlr = null;
        String url = "api/project/projectNeed/projectNeedList.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                pnlr = JsonUtil.parseJson(responseStr, ProjectNeedListReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return pnlr;
    }

    /**
     * Service list for the measure branch of projectNeed, a sibling of release in the same path
     * group.
     */
    public static GetServiceListReturn GetServiceList (GetServiceListPost post) {
        GetServiceListReturn gslr = null;
        String url = "api/project/projectNeed/measure/getServiceList.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                gslr = JsonUtil.parseJson(responseStr, GetServiceListReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return gslr;
    }

    /**
     * Measure-branch release. Despite the generic name, it always posts to
     * projectNeed/measure/release.do.
     */
    public static MeasureReleaseReturn release (MeasureReleasePost post) {
        MeasureReleaseReturn mrr = null;
        String url = "api/project/projectNeed/measure/release.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                mrr = JsonUtil.parseJson(responseStr, MeasureReleaseReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mrr;
    }

    /**
     * Fetches a single project need via seeProjectNeed.do and parses the reply into
     * SeeProjectNeedReturn.
     */
    public static SeeProjectNeedReturn seeProjectNeed (SeeProjectNeedPost post) {
        SeeProjectNeedReturn spnr = null;
        String url = "api/project/projectNeed/seeProjectNeed.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                spnr = JsonUtil.parseJson(responseStr, SeeProjectNeedReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return spnr;
    }

    /**
     * Updates a project need at updateProjectNeed.do and returns the server's
     * UpdateProjectNeedReturn.
     */
    public static UpdateProjectNeedReturn updateProjectNeed (UpdateProjectNeedPost post) {
        UpdateProjectNeedReturn upnr = null;
        String url = "api/project/projectNeed/updateProjectNeed.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                upnr = JsonUtil.parseJson(responseStr, UpdateProjectNeedReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return upnr;
    }

    /**
     * Lists need details for the day branch. projectNeedDetailListMeasure covers the measure
     * branch with its own types.
     */
    public static ProjectNeedDetailListReturn projectNeedDetailList (ProjectNeedDetailListPost post) {
        ProjectNeedDetailListReturn pndlr = null;
        String url = "api/project/projectNeedDetail/day/projectNeedDetailList_Day.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                pndlr = JsonUtil.parseJson(responseStr, ProjectNeedDetailListReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return pndlr;
    }

    /**
     * Posts to the day-branch submitProjectNeedDetail_Day path rather than an update path, and
     * parses the reply into UpdateProjectNeedDetailReturn.
     */
    public static UpdateProjectNeedDetailReturn updateProjectNeedDetail (UpdateProjectNeedDetailPost post) {
        UpdateProjectNeedDetailReturn upndr = null;
        String url = "api/project/projectNeedDetail/day/submitProjectNeedDetail_Day.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                upndr = JsonUtil.parseJson(responseStr, UpdateProjectNeedDetailReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return upndr;
    }

    /**
     * Message list from api/message/getMessageList.do. getMainMessageList uses a different path in
     * the same message group.
     */
    public static GetMessageListReturn getMessageList (GetMessageListPost post) {
        GetMessageListReturn gmlr = null;
        String url = "api/message/getMessageList.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                gmlr = JsonUtil.parseJson(responseStr, GetMessageListReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return gmlr;
    }

    /**
     * Lists need details for the measure branch via projectNeedDetailList_Measure.do.
     */
    public static ProjectNeedDetailListMeasureReturn projectNeedDetailListMeasure (ProjectNeedDetailListMeasurePost post) {
        ProjectNeedDetailListMeasureReturn pndlmr = null;
        String url = "api/project/projectNeedDetail/measure/projectNeedDetailList_Measure.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                pndlmr = JsonUtil.parseJson(responseStr, ProjectNeedDetailListMeasureReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return pndlmr;
    }

    /**
     * Measure-branch detail list sent to the separate _Type_Measure path with its own Post and
     * Return types.
     */
    public static ProjectNeedDetailListTypeMeasureReturn ProjectNeedDetailListTypeMeasure (ProjectNeedDetailListTypeMeasurePost post) {
        ProjectNeedDetailListTypeMeasureReturn pndltmr = null;
        String url = "api/project/projectNeedDetail/measure/projectNeedDetailList_Type_Measure.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                pndltmr = JsonUtil.parseJson(responseStr, ProjectNeedDetailListTypeMeasureReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return pndltmr;
    }

    /**
     * Updates a measure-branch need detail. addprojectNeedDetail and submitprojectNeedDetail post
     * to the same measure path group.
     */
    public static UpdateprojectNeedDetailMeasureReturn updateprojectNeedDetailMeasure (UpdateprojectNeedDetailMeasurePost post) {
        UpdateprojectNeedDetailMeasureReturn undmr = null;
        String url = "api/project/projectNeedDetail/measure/updateprojectNeedDetail.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                undmr = JsonUtil.parseJson(responseStr, UpdateprojectNeedDetailMeasureReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return undmr;
    }

    /**
     * Adds a measure-branch need detail and returns AddprojectNeedDetailReturn.
     */
    public static AddprojectNeedDetailReturn addprojectNeedDetail (AddprojectNeedDetailPost post) {
        AddprojectNeedDetailReturn andr = null;
        String url = "api/project/projectNeedDetail/measure/addprojectNeedDetail.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                andr = JsonUtil.parseJson(responseStr, AddprojectNeedDetailReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return andr;
    }

    /**
     * Submits measure-branch need details. Compare updateProjectNeedDetail, which submits on the
     * day branch.
     */
    public static SubmitprojectNeedDetailReturn submitprojectNeedDetail (SubmitprojectNeedDetailPost post) {
        SubmitprojectNeedDetailReturn sndr = null;
        String url = "api/project/projectNeedDetail/measure/submitprojectNeedDetail.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                sndr = JsonUtil.parseJson(responseStr, SubmitprojectNeedDetailReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sndr;
    }

    /**
     * Company authentication. The four auth methods differ only in their path under
     * api/memberAuth/user and their Post type, and all four parse into BaseReturn.
     */
    public static BaseReturn companyAuth (CompanyAuthPost post) {
        BaseReturn br = null;
        String url = "api/memberAuth/user/company.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                br = JsonUtil.parseJson(responseStr, BaseReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return br;
    }

    /**
     * Group authentication under memberAuth/user/group.do, returning the generic BaseReturn.
     */
    public static BaseReturn groupAuth (GroupAuthPost post) {
        BaseReturn br = null;
        String url = "api/memberAuth/user/group.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                br = JsonUtil.parseJson(responseStr, BaseReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return br;
    }

    /**
     * Personal authentication under memberAuth/user/personal.do, returning the generic BaseReturn.
     */
    public static BaseReturn personalAuth (PersonalAuthPost post) {
        BaseReturn br = null;
        String url = "api/memberAuth/user/personal.do";
        Response response = OkHttpHelper.post(url, null, post.getParams());

        if (response != null && response.isSuccessful()) {
            try {
                String responseStr = response.body().string();
                br = JsonUtil.parseJson(responseStr, BaseReturn.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return br;
    }

	/**
	 * Worker authentication under memberAuth/user/worker.do, returning the generic BaseReturn.
	 */
	public static BaseReturn workerAuth (WorkerAuthPost post) {
		BaseReturn br = null;
		String url = "api/memberAuth/user/worker.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				br = JsonUtil.parseJson(responseStr, BaseReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return br;
	}

	/**
	 * Fetches carousel images from api/carouselImages and returns GetCarouselImagesReturn, or null
	 * on failure.
	 */
	public static GetCarouselImagesReturn getCarouselImages(GetCarouselImagesPost post) {
		GetCarouselImagesReturn gcir = null;
		String url = "api/carouselImages/getCarouselImages.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				gcir = JsonUtil.parseJson(responseStr, GetCarouselImagesReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return gcir;
	}

	/**
	 * Sends the member's address as ordinary request parameters through OkHttpHelper.post, not
	 * through the file-upload helpers.
	 */
	public static MemberUploadAddressReturn memberUploadAddress(MemberUploadAddressPost post) {
		MemberUploadAddressReturn muar = null;
		String url = "api/member/memberUploadAddress.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				muar = JsonUtil.parseJson(responseStr, MemberUploadAddressReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return muar;
	}

	/**
	 * Reads the member's address. The path segment GetMemberAddress.do starts with a capital G and
	 * is sent exactly as written.
	 */
	public static GetMemberAddressReturn GetMemberAddress(GetMemberAddressPost post) {
		GetMemberAddressReturn gmar = null;
		String url = "api/member/GetMemberAddress.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				gmar = JsonUtil.parseJson(responseStr, GetMemberAddressReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return gmar;
	}

	/**
	 * Member base info. updateMemberBaseInfo later posts changes to the sibling path in the same
	 * member group.
	 */
	public static GetMemberBaseInfoReturn getMemberBaseInfo(GetMemberBaseInfoPost post) {
		GetMemberBaseInfoReturn gmbir = null;
		String url = "api/member/getMemberBaseInfo.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				gmbir = JsonUtil.parseJson(responseStr, GetMemberBaseInfoReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return gmbir;
	}

	/**
	 * Main message list from the message group, parsed into GetMainMessageListReturn.
	 */
	public static GetMainMessageListReturn getMainMessageList(GetMainMessageListPost post) {
		GetMainMessageListReturn gmmlr = null;
		String url = "api/message/getMainMessageList.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				gmmlr = JsonUtil.parseJson(responseStr, GetMainMessageListReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return gmmlr;
	}

	/**
	 * Order query in the message group, parsed into WhetherOrdersReturn.
	 */
	public static WhetherOrdersReturn whetherOrders(WhetherOrdersPost post) {
		WhetherOrdersReturn wor = null;
		String url = "api/message/whetherOrders.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				wor = JsonUtil.parseJson(responseStr, WhetherOrdersReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return wor;
	}

	/**
	 * Recommended member list from the pushMember group.
	 */
	public static GetRecommendMemberListReturn getRecommendMemberList(GetRecommendMemberListPost post) {
		GetRecommendMemberListReturn grmlr = null;
		String url = "api/pushMember/getRecommendMemberList.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				grmlr = JsonUtil.parseJson(responseStr, GetRecommendMemberListReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return grmlr;
	}

	/**
	 * Selects a push member and parses the reply into SelectedPushMemberReturn.
	 */
	public static SelectedPushMemberReturn selectedPushMember(SelectedPushMemberPost post) {
		SelectedPushMemberReturn spmr = null;
		String url = "api/pushMember/selectedPushMember.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				spmr = JsonUtil.parseJson(responseStr, SelectedPushMemberReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return spmr;
	}

	/**
	 * Posts to pushMember/getProjectNeedLisgtByBusiness.do. It shares Post and Return types with
	 * getProjectNeedListByBusiness, so the two must be told apart by path, not by type.
	 */
	public static GetProjectNeedListByBusinessReturn getProjectNeedLisgtByBusiness(GetProjectNeedListByBusinessPost post) {
		GetProjectNeedListByBusinessReturn gpnlbbr = null;
		String url = "api/pushMember/getProjectNeedLisgtByBusiness.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				gpnlbbr = JsonUtil.parseJson(responseStr, GetProjectNeedListByBusinessReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return gpnlbbr;
	}

	/**
	 * Same Post and Return types as getProjectNeedLisgtByBusiness, but sent to
	 * projectNeed/getProjectNeedListByBusiness.do.
	 */
	public static GetProjectNeedListByBusinessReturn getProjectNeedListByBusiness(GetProjectNeedListByBusinessPost post) {
		GetProjectNeedListByBusinessReturn gpnlbbr = null;
		String url = "api/project/projectNeed/getProjectNeedListByBusiness.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				gpnlbbr = JsonUtil.parseJson(responseStr, GetProjectNeedListByBusinessReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return gpnlbbr;
	}

	/**
	 * Member list from pushMember/getTheirChoiceMemberList.do, parsed into
	 * GetTheirChoiceMemberListReturn.
	 */
	public static GetTheirChoiceMemberListReturn getTheirChoiceMemberList(GetTheirChoiceMemberListPost post) {
		GetTheirChoiceMemberListReturn gtcmlr = null;
		String url = "api/pushMember/getTheirChoiceMemberList.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				gtcmlr = JsonUtil.parseJson(responseStr, GetTheirChoiceMemberListReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return gtcmlr;
	}

	/**
	 * Business base data from the pushMember group, parsed into GetBusinessBaseDataReturn.
	 */
	public static GetBusinessBaseDataReturn getBusinessBaseData(GetBusinessBaseDataPost post) {
		GetBusinessBaseDataReturn gbbdr = null;
		String url = "api/pushMember/getBusinessBaseData.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				gbbdr = JsonUtil.parseJson(responseStr, GetBusinessBaseDataReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return gbbdr;
	}

	/**
	 * Customer evaluations from the pushMember group. Returns null when the request does not
	 * succeed or the body cannot be read.
	 */
	public static GetCustomerEvaluationReturn getCustomerEvaluation(GetCustomerEvaluationPost post) {
		GetCustomerEvaluationReturn gcer = null;
		String url = "api/pushMember/getCustomerEvaluation.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				gcer = JsonUtil.parseJson(responseStr, GetCustomerEvaluationReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return gcer;
	}

	/**
	 * Submits help feedback. Only a generic BaseReturn comes back, so callers can inspect just its
	 * common fields.
	 */
	public static BaseReturn submitHelpFeedback(SubmitHelpFeedbackPost post) {
		BaseReturn br = null;
		String url = "api/helpFeedback/submitHelpFeedback.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				br = JsonUtil.parseJson(responseStr, BaseReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return br;
	}

	/**
	 * Updates member base info. The BaseReturn result carries only the generic fields, not the
	 * updated info.
	 */
	public static BaseReturn updateMemberBaseInfo(UpdateMemberBaseInfoPost post) {
		BaseReturn br = null;
		String url = "api/member/updateMemberBaseInfo.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				br = JsonUtil.parseJson(responseStr, BaseReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return br;
	}

	/**
	 * Edits member contact skills through the member path group and returns BaseReturn.
	 */
	public static BaseReturn editMemberContactSkills(EditMemberContactSkillsPost post) {
		BaseReturn br = null;
		String url = "api/member/editMemberContactSkills.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				br = JsonUtil.parseJson(responseStr, BaseReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return br;
	}

	/**
	 * Avatar update sent through the same OkHttpHelper.post path as the other calls, not through
	 * httpUpload.
	 */
	public static BaseReturn uploadToAvatar(UploadToAvatarPost post) {
		BaseReturn br = null;
		String url = "api/member/uploadToAvatar.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				br = JsonUtil.parseJson(responseStr, BaseReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return br;
	}

	/**
	 * Adds a progress entry to a project need. It returns the specific
	 * AddProjectNeedProgressReturn rather than BaseReturn.
	 */
	public static AddProjectNeedProgressReturn addProjectNeedProgress(AddProjectNeedProgressPost post) {
		AddProjectNeedProgressReturn apnpr = null;
		String url = "api/projectNeedProgress/addProjectNeedProgress.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				apnpr = JsonUtil.parseJson(responseStr, AddProjectNeedProgressReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return apnpr;
	}

	/**
	 * Posts a reply in the projectNeedProgress group and returns BaseReturn.
	 */
	public static BaseReturn addProjectNeedReply(AddProjectNeedReplyPost post) {
		BaseReturn br = null;
		String url = "api/projectNeedProgress/addProjectNeedReply.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				br = JsonUtil.parseJson(responseStr, BaseReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return br;
	}

	/**
	 * Lists progress entries for a project need from the projectNeedProgress group.
	 */
	public static GetProjectNeedProgressListReturn getProjectNeedProgressList(GetProjectNeedProgressListPost post) {
		GetProjectNeedProgressListReturn gpnplr = null;
		String url = "api/projectNeedProgress/getProjectNeedProgressList.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				gpnplr = JsonUtil.parseJson(responseStr, GetProjectNeedProgressListReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return gpnplr;
	}

	/**
	 * Fetches progress detail from getProjectNeedProgressDetail.do and parses it into
	 * GetProjectNeedProgressDetailReturn.
	 */
	public static GetProjectNeedProgressDetailReturn getProjectNeedProgressDetail(GetProjectNeedProgressDetailPost post) {
		GetProjectNeedProgressDetailReturn gpnpdr = null;
		String url = "api/projectNeedProgress/getProjectNeedProgressDetail.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				gpnpdr = JsonUtil.parseJson(responseStr, GetProjectNeedProgressDetailReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return gpnpdr;
	}

	/**
	 * Lists project need checks from the projectNeedCheck group, which the next four methods also
	 * post to.
	 */
	public static GetProjectNeedCheckListReturn getProjectNeedCheckList(GetProjectNeedCheckListPost post) {
		GetProjectNeedCheckListReturn gpnclr = null;
		String url = "api/projectNeedCheck/getProjectNeedCheckList.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				gpnclr = JsonUtil.parseJson(responseStr, GetProjectNeedCheckListReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return gpnclr;
	}

	/**
	 * Adds a project need check; the result is the generic BaseReturn.
	 */
	public static BaseReturn addProjectNeedCheck(AddProjectNeedCheckPost post) {
		BaseReturn br = null;
		String url = "api/projectNeedCheck/addProjectNeedCheck.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				br = JsonUtil.parseJson(responseStr, BaseReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return br;
	}

	/**
	 * Refuses a check. The path segment RefuseCheck.do is capitalised and sent exactly as written.
	 */
	public static BaseReturn RefuseCheck(RefuseCheckPost post) {
		BaseReturn br = null;
		String url = "api/projectNeedCheck/RefuseCheck.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				br = JsonUtil.parseJson(responseStr, BaseReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return br;
	}

	/**
	 * Agrees to a check at AgreeNeedCheck.do. The method name starts lowercase but the path does
	 * not.
	 */
	public static BaseReturn agreeNeedCheck(AgreeNeedCheckPost post) {
		BaseReturn br = null;
		String url = "api/projectNeedCheck/AgreeNeedCheck.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				br = JsonUtil.parseJson(responseStr, BaseReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return br;
	}

	/**
	 * Resubmits a project need check via againSubmitProjectNeedCheck.do and returns BaseReturn, or
	 * null on failure.
	 */
	public static BaseReturn againSubmitProjectNeedCheck(AgainSubmitProjectNeedCheckPost post) {
		BaseReturn br = null;
		String url = "api/projectNeedCheck/againSubmitProjectNeedCheck.do";
		Response response = OkHttpHelper.post(url, null, post.getParams());

		if (response != null && response.isSuccessful()) {
			try {
				String responseStr = response.body().string();
				br = JsonUtil.parseJson(responseStr, BaseReturn.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return br;
	}
}
