/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.rensalio.mediaplayer.podcast;

class PodcastStub
{
}
