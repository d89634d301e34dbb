/*
 * Loads a new source into a MediaPlayerImpl's player on the calling thread: it stops and resets
 * the player, marks it unprepared, sets the data source, and starts asynchronous preparation whose
 * completion goes to a PreparedListener holding this task. Any failure is reported as error -1001
 * with extra 0.
 */
package com.dalsaria.player;

class PrepareTask implements Runnable {

    final MediaPlayerImpl owner ;
    final String url ;
    final long position ;

    PrepareTask(MediaPlayerImpl mediaPlayer,String url,long position){
        this.owner = mediaPlayer ;
        this.url = url ;
        this.position = position ;
    }

    @Override
    public void run() {
        if (owner.mediaPlayer != null){
            try {
                if (owner.mediaPlayer.isPlaying()){
                    owner.mediaPlayer.stop();
                }
                owner.mediaPlayer.reset();
                // Marks unprepared so start, pause and seekTo are dropped until onPrepared.
                owner.playbackState = -1;
                if (url.contains("android_asset")){
                    // skip "android_asset/" to get the path inside the assets folder
                    String fileName = url.substring(url.indexOf("android_asset") + 13 + 1);
                    owner.assetFileDescriptor = owner.context.getAssets().openFd(fileName);
                    owner.mediaPlayer.setDataSource(owner.assetFileDescriptor.getFileDescriptor(), owner.assetFileDescriptor.getStartOffset(), owner.assetFileDescriptor.getLength());
                }else {
                    owner.mediaPlayer.setDataSource(url);
                }
                owner.mediaPlayer.setOnPreparedListener(new PreparedListener(this));
                owner.mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                if (owner.playerCallback != null){
                    owner.playerCallback.onError(-1001,0);
                }
            }
        }
    }
}
