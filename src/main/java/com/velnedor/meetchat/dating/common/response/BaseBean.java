package com.velnedor.meetchat.dating.common.response;

import com.velnedor.meetchat.dating.model.JsonResponse;

/**
 * Reply of the calls that only report success; error comes from JsonResponse.
 */
public class BaseBean extends JsonResponse {
}
