JSBridge.loading("100");
