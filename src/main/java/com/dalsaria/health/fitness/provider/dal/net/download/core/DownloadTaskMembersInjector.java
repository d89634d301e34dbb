/*
 * Sets DownloadTask's fileLocator from its Provider; prepare resolves the task's directories from
 * it right after injecting, and a null task is rejected.
 */
package com.dalsaria.health.fitness.provider.dal.net.download.core;

import com.dalsaria.health.fitness.provider.dal.file.FileLocator;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DownloadTaskMembersInjector implements MembersInjector<DownloadTask> {
  private final Provider<FileLocator> fileLocatorProvider;

  public DownloadTaskMembersInjector(Provider<FileLocator> fileLocatorProvider) {
    this.fileLocatorProvider = fileLocatorProvider;
  }

  public static MembersInjector<DownloadTask> create(Provider<FileLocator> fileLocatorProvider) {
    return new DownloadTaskMembersInjector(fileLocatorProvider);
  }

  @Override
  public void injectMembers(DownloadTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // One Provider lookup per task; no other field of the task is touched.
    instance.fileLocator = fileLocatorProvider.get();
  }
}
