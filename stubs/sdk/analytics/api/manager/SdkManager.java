// Stand-in for the analytics SDK's manager: the app only declares a field of this type.
package sdk.analytics.api.manager;

public class SdkManager {
}
