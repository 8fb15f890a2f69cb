package callback;

import model.Details;
import model.Request;

/**
 * 详情回调
 */
public interface Callback {
    /**
     * 详情结果
     *
     * @param request 请求
     * @param details 详情
     */
    void onResult(Request request, Details details);
}
