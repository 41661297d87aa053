"""yt-dlp calls of the app, made by com.yausername.youtubedl_android.YoutubeDLNew.

get_info returns the video's info as JSON text (as `yt-dlp -j` prints it). The downloads print,
on stdout, one line per progress report of yt-dlp, a dict whose first key is 'url':
{'url': ..., 'status': 'downloading' or 'finished', 'downloaded_bytes': int, 'total_bytes': int or
None, 'percent': float or None, 'eta': int or None, 'speed': float or None, 'filename': str},
besides yt-dlp's own lines ("[download] 100% of ..." once a file is complete). Errors go to stderr.
"""
import json
import os
import tempfile
import threading

import yt_dlp

_stop = threading.Event()


def get_info(url, cookie_header=None, cookie_file=None):
    params = {}
    if cookie_header:
        params['http_headers'] = {'Cookie': cookie_header}
    if cookie_file and os.path.exists(cookie_file):
        params['cookiefile'] = cookie_file
    with yt_dlp.YoutubeDL(params) as ydl:
        info = ydl.sanitize_info(ydl.extract_info(url, download=False), remove_private_keys=True)
    # the app reads the duration as a whole number of seconds
    if isinstance(info.get('duration'), float):
        info['duration'] = int(info['duration'])
    return json.dumps(info)


def download_video(url, path, format):
    _download(url, path, format)


def download_video_ipv4(url, path, format):
    _download(url, path, format, source_address='0.0.0.0')


def download_video_with_cookie(url, path, format, cookies):
    if not cookies.strip():
        return _download(url, path, format)
    if not cookies.lstrip().startswith('#') and '\t' not in cookies:
        # the WebView's Cookie header, as the app stores it with the row: name=value; name=value
        return _download(url, path, format, http_headers={'Cookie': cookies})
    # the cookies are the text of a Netscape cookie file
    with tempfile.NamedTemporaryFile('w', suffix='.txt', delete=False) as cookie_file:
        cookie_file.write(cookies)
    try:
        _download(url, path, format, cookiefile=cookie_file.name)
    finally:
        os.remove(cookie_file.name)


def stop_download():
    _stop.set()


def _download(url, path, format, **params):
    _stop.clear()

    def progress(d):
        if _stop.is_set():
            raise yt_dlp.utils.DownloadCancelled()
        total = d.get('total_bytes') or d.get('total_bytes_estimate')
        done = d.get('downloaded_bytes') or 0
        print({'url': url, 'status': d['status'], 'downloaded_bytes': done, 'total_bytes': total,
               'percent': round(done * 100 / total, 1) if total else None,
               'eta': d.get('eta'), 'speed': d.get('speed'), 'filename': d.get('filename')})

    params.update(outtmpl=path.replace('%', '%%'), format=format or None,
                  progress_hooks=[progress], progress_with_newline=True)
    with yt_dlp.YoutubeDL(params) as ydl:
        ydl.download([url])
