package com.eltenor.appironexpress.service;

// The integrity service that AppIronStarterLifecycleHandler binds by component name: asks the
// service at apiUrl for the app's integrity report (read by AppIronATAResult).
interface IAppIronService {
    String callAppiron(String apiUrl);
}
