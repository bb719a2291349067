// Stand-in for the app's backend: a member's messages (order, pay and system notices), the answers
// to order notices, and help feedback.
package stubs.server;

import static stubs.server.StubServer.BAD_PARAM;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

final class MessageApi {
    /** resultCode values: no such member or message, an order already answered. */
    static final String NOT_FOUND = "2", DONE = "3";
    private static final int MAX_FEEDBACK = 500;

    private final StubServer server;

    MessageApi(StubServer server) {
        this.server = server;
        server.on("api/message/getMessageList.do", this::getMessageList);
        server.on("api/message/whetherOrders.do", this::whetherOrders);
        server.on("api/helpFeedback/submitHelpFeedback.do", this::submitHelpFeedback);
    }

    /** One page (pageNumber from 1) of the member's notices of the type, newest first. */
    private StubServer.Reply getMessageList(Request req) throws Exception {
        Member m = server.memberById(req.param("uid"));
        String type = req.param("type");
        int size, number;
        try {
            size = Integer.parseInt(req.param("pageSize"));
            number = Integer.parseInt(req.param("pageNumber"));
        } catch (NumberFormatException e) {
            size = number = 0;
        }
        if (m == null) {
            return fail(NOT_FOUND, "会员不存在");
        }
        if (size < 1 || number < 1 || !type.matches("[01]")) {
            return fail(BAD_PARAM, "分页参数有误");
        }
        JSONArray content = new JSONArray();
        int skip = (number - 1) * size;
        for (Message msg : server.messagesOf(m.id)) {
            if (msg.listType().equals(type) && skip-- <= 0 && content.length() < size) {
                content.put(json(msg));
            }
        }
        return ok(new JSONObject().put("pagedata", new JSONObject().put("content", content)
                .put("number", number).put("size", size)));
    }

    static JSONObject json(Message msg) throws Exception {
        String answer = msg.answer.isEmpty() ? "" : "true".equals(msg.answer) ? "（已接单）" : "（已拒绝）";
        return new JSONObject().put("id", msg.id).put("mtype", msg.mtype).put("title", msg.title)
                .put("content", msg.content + answer).put("createDate", String.valueOf(msg.createDate));
    }

    /** Records the member's answer (option "true" accepts, "false" declines) to an order notice. */
    private StubServer.Reply whetherOrders(Request req) throws Exception {
        String option = req.param("option");
        if (!option.matches("true|false")) {
            return fail(BAD_PARAM, "缺少接单选择");
        }
        Message order = null;
        for (Message msg : server.messagesOf(req.param("uid"))) {
            if (msg.id.equals(req.param("messageId")) && Message.ORDER.equals(msg.mtype)) {
                order = msg;
            }
        }
        if (order == null) {
            return fail(NOT_FOUND, "订单通知不存在");
        }
        if (!order.answer.isEmpty()) {
            return fail(DONE, "该订单已处理");
        }
        order.answer = option;
        return ok(new JSONObject());
    }

    private StubServer.Reply submitHelpFeedback(Request req) {
        Member m = server.memberById(req.param("uid"));
        String email = req.param("userEmil"), type = req.param("feedbackType"), content = req.param("content");
        if (m == null) {
            return fail(NOT_FOUND, "会员不存在");
        }
        if (email.isEmpty() || type.isEmpty() || content.isEmpty() || content.length() > MAX_FEEDBACK) {
            return fail(BAD_PARAM, "反馈信息不完整或内容超过" + MAX_FEEDBACK + "字");
        }
        m.feedback.add(new Feedback(email, type, content));
        return ok(new JSONObject());
    }
}
